/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): keeps its data and draws
 * each line as straight segments with its formatted value labels, within the left axis range.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike MPAndroidChart, which draws this description text on the chart.
     */
    public void setDescription(String description) {
    }

    /**
     * The touch, pinch-zoom and grid-background settings are all ignored by this stub, unlike the
     * library, which applies each of them.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data set, this stub draws nothing, whereas the library shows its no-data
        // message.
        if (mData == null || mData.getXVals().isEmpty()) {
            return;
        }
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        float min = mAxisLeft.getAxisMinimum(dataMin);
        float range = Math.max(mAxisLeft.getAxisMaximum(dataMax) - min, 1e-3f);
        float step = getWidth() / (float) mData.getXVals().size();
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Only straight segments and value labels are drawn here, with no axes, grid, legend,
        // circles, fills or cubic curves, which the library draws as configured.
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = step * (e.getXIndex() + 0.5f);
                float y = getHeight() * (1 - (e.getVal() - min) / range);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(set.getLineWidth());
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, x, y, mPaint);
                }
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
                String label = set.getFormattedValue(e.getVal());
                if (label != null) {
                    canvas.drawText(label, x, y - set.getCircleSize(), mPaint);
                }
                prevX = x;
                prevY = y;
            }
        }
    }
}
