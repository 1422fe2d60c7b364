/*
 * Builds absolute request URLs for the weather server by appending fixed endpoint paths to one
 * base domain, read once when the class loads. Callers take the shared instance from getInstance
 * and call one builder per request. The builders read only that static domain and their own
 * arguments, so a call's result depends on nothing else.
 */
package com.ixbevo.weather.api;

import java.util.Locale;

public final class Config {
    /** The weather server; the system property "weather.domain" points the app at another one. */
    private static final String DOMAIN = System.getProperty("weather.domain", "http://api.weather-service.example:8000");
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static Config mInstance = null;

    private Config() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public synchronized static Config getInstance() {
        if (mInstance == null) {
            mInstance = new Config();
        }
        return mInstance;
    }


    public String getDomain() {
        return DOMAIN;
    }

    /**
     * String coordinates are inserted exactly as passed, with no rounding or encoding, e.g.
     * "116.40" and "39.90" give DOMAIN + "/api/weather/v2/ob/coor/116.40/39.90.json".
     */
    public String getHomeUrl(String lng, String lat) {
        return DOMAIN
                + "/api/weather/v2/ob/coor/"
                + lng
                + "/"
                + lat
                + ".json";
    }

    public String getHomeUrl(String areaid) {
        return DOMAIN
                + "/api/weather/v2/ob/area/"
                + areaid
                + ".json";
    }

    public String get24hourData(String lng, String lat) {
        return DOMAIN
                + "/api/weather/v2/fc/24h/coor/"
                + lng
                + "/"
                + lat
                + ".json";
    }

    public String get24hourData(String areaid) {
        return DOMAIN
                + "/api/weather/v2/fc/24h/area/"
                + areaid
                + ".json";
    }

    /**
     * Returns the same URL as getNc for the same arguments.
     */
    public String getPageOneNc(String lng, String lat) {
        return DOMAIN
                + "/api/weather/v2/nc/coor/"
                + lng
                + "/"
                + lat
                + ".json";

    }

    public String getWeekDayData(String areaId) {
        return DOMAIN+String.format("/api/weather/v2/summary/plot/area/%s.json", areaId);
    }
    public String getWeekDayData(double lng, double lat) {
        // %f always prints six decimals, e.g. 116.4 becomes "116.400000", with a dot in any locale.
        return DOMAIN+String.format(Locale.US, "/api/weather/v2/summary/plot/coor/%f/%f.json", lng,lat);
    }


    public String getNc(String lng, String lat) {
        return DOMAIN
                + "/api/weather/v2/nc/coor/"
                + lng
                + "/"
                + lat
                + ".json";
    }

    public String getWeekHourData(String areaId) {
        return DOMAIN+String.format("/api/weather/v2/hourly/plot/area/%s.json", areaId);
    }
    /**
     * Uses the same six-decimal, dot-separated formatting as getWeekDayData(double).
     */
    public String getWeekHourData(double lng, double lat) {
        return DOMAIN+String.format(Locale.US, "/api/weather/v2/hourly/plot/coor/%f/%f.json", lng,lat);
    }
    public String getUpdateUrl(){
        return DOMAIN +"/app/version/latest.json";
    }
    /**
     * params is appended verbatim after "?", so it must already be a query string, and any
     * encoding is up to the caller.
     */
    public String getDozenWeather(String params){
        return DOMAIN +"/api/weather/v2/ob/batch/coor.json?" + params;
    }

}
