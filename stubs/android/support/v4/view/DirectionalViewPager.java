/*
 * Replacement for DirectionalViewPager (not served by the registries here): a ViewPager that pages
 * horizontally or vertically. Vertically, each page is moved from its horizontal slot to the
 * vertical one, and touches are handed to ViewPager with their axes swapped.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int mOrientation = HORIZONTAL;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        setPageTransformer(false, orientation == VERTICAL ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        } : null);
    }

    private MotionEvent swapAxes(MotionEvent event) {
        float x = event.getX() / getWidth() * getHeight();
        float y = event.getY() / getHeight() * getWidth();
        event.setLocation(y, x);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mOrientation != VERTICAL) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(mOrientation == VERTICAL ? swapAxes(event) : event);
    }
}
