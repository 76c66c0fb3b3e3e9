// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.PieData (not served): the data sets of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
    }
}
