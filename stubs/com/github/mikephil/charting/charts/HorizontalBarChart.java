// Stand-in for the outside class HorizontalBarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context a0) {
        super(a0);
    }

    public HorizontalBarChart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public HorizontalBarChart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public HorizontalBarChart getDescription() {
        return this;
    }

    public void setEnabled(boolean a0) {
    }
}
