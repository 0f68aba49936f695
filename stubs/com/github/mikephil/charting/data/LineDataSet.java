/* Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how to draw it. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class LineDataSet {
    public final List<Entry> values;
    public final String label;
    public int color = Color.BLUE, circleColor = Color.BLUE, fillColor = Color.BLUE;
    public float lineWidth = 1f, circleRadius = 4f;
    public boolean drawIcons, drawFilled, drawCircleHole = true;
    public Drawable fillDrawable;
    public IValueFormatter valueFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /**
     * Stored as given, unlike MPAndroidChart, which clamps the width to 0–10 and converts it from
     * dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setValueFormatter(IValueFormatter f) {
        valueFormatter = f;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }
}
