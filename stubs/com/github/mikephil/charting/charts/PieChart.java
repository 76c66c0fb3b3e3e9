// Stand-in for the outside class PieChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends PieRadarChartBase<com.github.mikephil.charting.data.PieData> {
    public PieChart(Context a0) {
        super(a0);
    }

    public PieChart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public PieChart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public void clear() {
    }

    public boolean getData() {
        return false;
    }

    public PieChart getDescription() {
        return this;
    }

    public void notifyDataSetChanged() {
    }

    public void setCenterText(String a0) {
    }

    public void setData(PieData a0) {
    }

    public void setEnabled(boolean a0) {
    }
}
