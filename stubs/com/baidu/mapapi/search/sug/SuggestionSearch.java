/*
 * Stand-in for the Baidu map SDK (a suggestion service that can't be had here): the places of the
 * stand-in's table in the asked city whose name holds the keyword, answered on the main thread.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class SuggestionSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        // Only table names that hold the keyword in exactly that city are suggested, not what the
        // SDK's service would find.
        for (String[] row : Places.matching(option.mCity, option.mKeyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = Places.poi(row).name;
            info.city = Places.poi(row).city;
            info.district = Places.district(row);
            info.pt = Places.location(row);
            result.mSuggestions.add(info);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
