package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.Locale;

@Table(name = "getCurrentWeaterDataRequest")
public class getCurrentWeaterDataRequest extends Model {
    @Column(name = "lon")
    public double lon;
    @Column(name = "lat")
    public double lat;

    /**
     * %.2f rounds to two decimals, e.g. lon 116.456 gives "116.46", with a dot in any locale.
     */
    public String toUrl(String api) {
        // api goes into the format string itself, so a '%' inside it would be read as a format
        // specifier.
        return String.format(Locale.US, api + "/%.2f/%.2f.json", lon, lat);
    }
}
