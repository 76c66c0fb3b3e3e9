// Stand-in for the outside class BarLineChartBase (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class BarLineChartBase<T> extends Chart<T> {
    public BarLineChartBase(Context a0) {
        super(a0);
    }

    public BarLineChartBase(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public BarLineChartBase(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public <R> R getAxisLeft() {
        return null;
    }

    public <R> R getAxisRight() {
        return null;
    }
}
