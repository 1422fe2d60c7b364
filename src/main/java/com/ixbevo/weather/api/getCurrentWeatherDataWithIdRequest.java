/*
 * Appends "/<placeId>.json" to a given base, e.g. "/a" and "101" give "/a/101.json"; a null id
 * prints as "null".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "getCurrentWeatherDataWithIdRequest")
public class getCurrentWeatherDataWithIdRequest extends Model {
    @Column(name = "placeId")
    public String placeId;

    public String toUrl(String api) {
        return String.format(api + "/%s.json", placeId);
    }
}
