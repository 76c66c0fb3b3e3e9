// Stand-in for the outside class PieRadarChartBase (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

public class PieRadarChartBase<T> {
    public PieRadarChartBase() {
    }
}
