/* Stand-in for the Baidu map SDK (a suggestion service that can't be had here): the suggested places. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {
    final List<SuggestionInfo> mSuggestions = new ArrayList<SuggestionInfo>();

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}
