/* Stand-in for MPAndroidChart's XAxis: AxisBase plus where the labels go. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public XAxisPosition position = XAxisPosition.TOP;
    public boolean centerAxisLabels, avoidFirstLastClipping;

    /**
     * MPAndroidChart's XAxisPosition also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE, which this
     * stub lacks.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
