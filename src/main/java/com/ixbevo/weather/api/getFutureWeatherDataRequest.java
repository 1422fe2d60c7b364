/*
 * Builds a time-ranged URL: lon and lat are rounded to two decimals with a dot, and the two time
 * strings follow "/t/" unchanged, e.g. 116.456, 39.9, "s", "e" give api +
 * "/116.46/39.90/t/s/e.json".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "getFutureWeatherDataRequest")
public class getFutureWeatherDataRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;
    @Column(name = "timeStart")
    public String timeStart;
    @Column(name = "timeEnd")
    public String timeEnd;

    public String toUrl(String api) {
        return String.format(Locale.US, api + "/%.2f/%.2f/t/%s/%s.json", lon, lat, timeStart, timeEnd);
    }
}
