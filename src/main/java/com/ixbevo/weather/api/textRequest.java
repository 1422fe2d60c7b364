package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "textRequest")
public class textRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    /**
     * Coordinates are rounded to two decimals, with a dot in any locale.
     */
    public String toUrl(String api) {
        return String.format(Locale.US, api + "/%.2f/%.2f.json", lon, lat);
    }
}
