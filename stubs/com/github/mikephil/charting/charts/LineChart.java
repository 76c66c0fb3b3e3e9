// Stand-in for the outside class LineChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart {
    public LineChart() {
    }

    public LineChart(Context a0) {
    }

    public LineChart(Context a0, AttributeSet a1) {
    }

    public LineChart(Context a0, AttributeSet a1, int a2) {
    }

    public void init() {
    }
}
