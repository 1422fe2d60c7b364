/*
 * Stand-in for the Baidu map SDK (a geocoding service that can't be had here): reverse geocoding
 * from the stand-in's table of places, answered on the main thread: the address of the nearest
 * place and the places nearest first.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int POI_COUNT = 5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<String[]> rows = Places.nearest(option.mLocation);
        // Any point gets the nearest table place however far it is, and the error is always
        // NO_ERROR.
        String[] nearest = rows.get(0);
        PoiInfo first = Places.poi(nearest);
        result.mAddress = first.address;
        result.mLocation = option.mLocation;
        result.mDetail = new ReverseGeoCodeResult.AddressComponent();
        result.mDetail.city = first.city;
        result.mDetail.district = Places.district(nearest);
        result.mDetail.street = Places.street(nearest);
        result.mPoiList = new ArrayList<PoiInfo>();
        for (int i = 0; i < Math.min(POI_COUNT, rows.size()); i++) {
            result.mPoiList.add(Places.poi(rows.get(i)));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
