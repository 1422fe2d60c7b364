/* Stand-in for MPAndroidChart 2.x (not served by the registries here): a line's entries and looks. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> mYVals;
    private int mColor = 0xFF000000;
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 10;
    private float mLineWidth = 1;
    private float mCircleSize;
    private ValueFormatter mFormatter;

    /**
     * The label is dropped here, while the library keeps it for the legend.
     */
    public LineDataSet(ArrayList<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    /**
     * The cubic, fill, cubic-intensity and circle settings are ignored by this stub, unlike the
     * library, which draws by them.
     */
    public void setDrawCubic(boolean drawCubic) {
    }

    public void setDrawFilled(boolean drawFilled) {
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** The offset of the value labels from the line; a negative size puts them below it. */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedValue(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
