/* Stand-in for the Baidu map SDK (a map renderer that can't be had here): a marker on the map. */
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    Marker() {
    }
}
