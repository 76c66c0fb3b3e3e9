// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.BarData (not served): the data sets of a bar chart, and the width of a bar (in x units).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    /** The width of a bar in x units (read directly by the app's own bar renderer). */
    public float barWidth = 0.85f;

    public BarData() {
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
