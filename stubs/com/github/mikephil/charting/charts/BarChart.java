// Stand-in for the outside class BarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;

public class BarChart {
    public BarChart() {
    }

    public BarChart(Context a0) {
    }

    public BarChart getDescription() {
        return this;
    }

    public void setEnabled(boolean a0) {
    }
}
