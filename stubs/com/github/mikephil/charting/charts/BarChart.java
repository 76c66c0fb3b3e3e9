// Stand-in for the outside class BarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<com.github.mikephil.charting.data.BarData> {
    public BarChart(Context a0) {
        super(a0);
    }

    public BarChart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public BarChart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public void clear() {
    }

    public boolean getData() {
        return false;
    }

    public BarChart getDescription() {
        return this;
    }

    public BarChart getXAxis() {
        return this;
    }

    public void notifyDataSetChanged() {
    }

    public void setData(BarData a0) {
    }

    public void setEnabled(boolean a0) {
    }

    public void setFitBars(boolean a0) {
    }

    public void setGranularity(float a0) {
    }

    public void setLabelCount(boolean a0) {
    }
}
