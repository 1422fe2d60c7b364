package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "getWeatherDataRequest")
public class getWeatherDataRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    /**
     * Two-decimal rounding, e.g. lat 39.905 becomes "39.90" or "39.91" by the binary value; locale
     * decides the separator.
     */
    public String toUrl(String api) {
        return String.format(api + "/%.2f/%.2f.json", lon, lat);
    }
}
