// Stand-in for the outside class BarDataSet (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(Object a0, String a1) {
    }

    public void setBarBorderWidth(Float a0) {
    }

    public void setColors(Object a0) {
    }

    public void setHighLightAlpha(int a0) {
    }

    public void setHighlightEnabled(boolean a0) {
    }
}
