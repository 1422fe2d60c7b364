/* Stand-in for the Baidu map SDK (a map renderer that can't be had here): the options of a marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    /**
     * The options are dropped here, unlike the SDK, which keeps them for the marker.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    @Override
    Overlay create() {
        return new Marker();
    }
}
