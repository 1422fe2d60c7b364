package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "textRequest")
public class textRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    /**
     * Coordinates are rounded to two decimals using the default locale's separator.
     */
    public String toUrl(String api) {
        return String.format(api + "/%.2f/%.2f.json", lon, lat);
    }
}
