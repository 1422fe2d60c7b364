/* Stand-in for MPAndroidChart 2.x (not served by the registries here): a y axis and its range. */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private Float mMax;
    private Float mMin;
    private boolean mStartAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    /** The bottom of the axis: the set minimum, else 0 or the data's minimum. */
    public float getAxisMinimum(float dataMin) {
        return mMin != null ? mMin : mStartAtZero ? Math.min(0, dataMin) : dataMin;
    }

    /** The top of the axis: the set maximum, else the data's maximum. */
    public float getAxisMaximum(float dataMax) {
        return mMax != null ? mMax : dataMax;
    }
}
