/* Stand-in for the Baidu map SDK (a place search service that can't be had here): a place's details. */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
