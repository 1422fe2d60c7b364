/* Stand-in for the Baidu map SDK (a place search service that can't be had here): a search answer. */
package com.baidu.mapapi.search.poi;

public class PoiResult {
}
