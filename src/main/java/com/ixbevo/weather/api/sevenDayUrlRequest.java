/*
 * Builds a coordinate URL ending in the fixed "/days/15.json", with lon and lat rounded to two
 * decimals, e.g. 116.404 and 39.9 give api + "/116.40/39.90/days/15.json".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "sevenDayUrlRequest")
public class sevenDayUrlRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    public String toUrl(String api) {
        return String.format(Locale.US, api + "/%.2f/%.2f/days/15.json", lon, lat);
    }
}
