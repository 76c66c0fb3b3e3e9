// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.LineData (not served): the data sets of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
    }
}
