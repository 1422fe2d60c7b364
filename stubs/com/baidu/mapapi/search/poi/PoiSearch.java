/* Stand-in for the Baidu map SDK (a place search service that can't be had here): keeps its listener. */
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }
}
