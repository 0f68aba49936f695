/* Stand-in for MPAndroidChart's LineData: the data sets of a LineChart and their value text style. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    public final List<LineDataSet> sets;
    public int valueTextColor = 0xFF000000;
    public float valueTextSize = 9f;

    public LineData(LineDataSet... dataSets) {
        sets = Arrays.asList(dataSets);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
