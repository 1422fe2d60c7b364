package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "getWeatherDataRequest")
public class getWeatherDataRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    /**
     * Two-decimal rounding, e.g. lat 39.905 becomes "39.90" or "39.91" by the binary value; the
     * separator is a dot in any locale.
     */
    public String toUrl(String api) {
        return String.format(Locale.US, api + "/%.2f/%.2f.json", lon, lat);
    }
}
