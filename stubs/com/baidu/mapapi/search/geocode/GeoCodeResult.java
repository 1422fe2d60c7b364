/* Stand-in for the Baidu map SDK (a geocoding service that can't be had here): an address lookup's answer. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
