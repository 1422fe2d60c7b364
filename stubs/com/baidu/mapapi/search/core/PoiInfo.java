/* Stand-in for the Baidu map SDK (a geocoding service that can't be had here): a named place. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String postCode;
    public String phoneNum;
    public LatLng location;
}
