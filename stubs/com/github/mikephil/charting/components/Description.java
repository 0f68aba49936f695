/* Stand-in for MPAndroidChart's Description: text drawn at the chart's bottom right. */
package com.github.mikephil.charting.components;

public class Description {
    String text = "Description Label";
    boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
