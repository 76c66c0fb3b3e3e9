// Stand-in for the outside class PieChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;

public class PieChart {
    public PieChart() {
    }

    public PieChart(Context a0) {
    }

    public PieChart getDescription() {
        return this;
    }

    public void setEnabled(boolean a0) {
    }
}
