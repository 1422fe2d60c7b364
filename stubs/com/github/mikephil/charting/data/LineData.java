/* Stand-in for MPAndroidChart 2.x (not served by the registries here): the x labels and the lines of a chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineData {
    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets;

    public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
        this(xVals, new ArrayList<LineDataSet>(Collections.singletonList(dataSet)));
    }

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
