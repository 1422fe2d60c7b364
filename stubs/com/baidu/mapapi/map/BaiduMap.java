/*
 * Stand-in for the Baidu map SDK (a map renderer that can't be had here): keeps the map status and
 * the overlays, and tells the status listener of each animated change on the main thread.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private MapStatus mStatus = new MapStatus(null, 12);
    private OnMapStatusChangeListener mListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = new MapStatus(update.target, update.zoom < 0 ? mStatus.zoom : update.zoom);
        // Start, change and finish all come in one posted step, unlike the SDK, which animates the
        // change over time.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMapStatusChangeStart(mStatus);
                }
                mStatus = status;
                if (mListener != null) {
                    mListener.onMapStatusChange(status);
                    mListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        mOverlays.add(overlay);
        return overlay;
    }
}
