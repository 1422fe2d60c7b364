/*
 * Pull-to-refresh container that lets a vertical pager move between pages. Once a pager is set,
 * and while it is vertical and off its first page, touches skip the pull handling, so pulling down
 * refreshes only from the first page.
 */
package com.ixbevo.weather.view;

import android.content.Context;
import android.support.v4.view.DirectionalViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrLayoutForVerticalViewPager extends PtrFrameLayout {
    private DirectionalViewPager mViewPager;

    public PtrLayoutForVerticalViewPager (Context context) {
        super (context);
    }

    public PtrLayoutForVerticalViewPager (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public PtrLayoutForVerticalViewPager (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }

    public void setViewPager(DirectionalViewPager dvp) {
        this.mViewPager = dvp;
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent e) {
        if (mViewPager != null && mViewPager.getOrientation () == DirectionalViewPager.VERTICAL
                && mViewPager.getCurrentItem () != 0) {
            // dispatchTouchEventSupper passes the event on without the pull-to-refresh tracking.
            return super.dispatchTouchEventSupper (e);
        }
        return super.dispatchTouchEvent (e);
    }

    @Override
    public boolean onTouchEvent (MotionEvent e) {
        return super.onTouchEvent (e);
    }
}
