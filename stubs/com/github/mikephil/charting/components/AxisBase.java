/* Stand-in for MPAndroidChart's AxisBase: the settings an axis keeps (read by LineChart). */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    public int mEntryCount;
    public int textColor = Color.BLACK, axisLineColor = Color.GRAY, labelCount = 6;
    public float textSize = 10f, axisLineWidth = 1f, granularity = 1f, axisMinimum, axisMaximum;
    public boolean enabled = true, drawAxisLine = true, drawGridLines = true, granularityEnabled,
            customMinimum, customMaximum, forceLabels;
    public IAxisValueFormatter valueFormatter;

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Kept as given; the library clamps it to 6 to 24 before converting it to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        customMinimum = true;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
        customMaximum = true;
    }

    /**
     * No clamping here; the library keeps the label count between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        valueFormatter = f;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
