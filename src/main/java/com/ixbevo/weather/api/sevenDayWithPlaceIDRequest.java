/*
 * Holds a place id that toUrl places before a fixed "/days/15.json", e.g. "/s" and "9" give
 * "/s/9/days/15.json".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "sevenDayWithPlaceIDRequest")
public class sevenDayWithPlaceIDRequest extends Model {
    @Column(name = "placeId")
    public String placeId;

    public String toUrl(String api) {
        return String.format(api + "/%s/days/15.json", placeId);
    }
}
