/*
 * Builds a request URL from a stored place id.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "getCurrentWeatherTextWithIdRequest")
public class getCurrentWeatherTextWithIdRequest extends Model {
    @Column(name = "placeId")
    public String placeId;

    /**
     * api becomes part of the format pattern, so a "%" in it would be read as a format specifier.
     */
    public String toUrl(String api) {
        return String.format(api + "/%s.json", placeId);
    }
}
