/* Stand-in for the Baidu map SDK (a geocoding service that can't be had here): the places at a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String mAddress;
    AddressComponent mDetail;
    LatLng mLocation;
    List<PoiInfo> mPoiList;

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mDetail;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
