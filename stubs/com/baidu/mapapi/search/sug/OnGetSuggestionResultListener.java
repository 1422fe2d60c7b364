/* Stand-in for the Baidu map SDK (a suggestion service that can't be had here): receives suggestions. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
