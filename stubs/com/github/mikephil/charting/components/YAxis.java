/* Stand-in for MPAndroidChart's YAxis: an AxisBase for the left or right side. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
