// Stand-in for the outside class HorizontalBarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;

public class HorizontalBarChart {
    public HorizontalBarChart() {
    }

    public HorizontalBarChart(Context a0) {
    }

    public HorizontalBarChart getDescription() {
        return this;
    }

    public void setEnabled(boolean a0) {
    }
}
