// Stand-in for the outside class RadarDataSet (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class RadarDataSet extends DataSet<RadarEntry> {
    public RadarDataSet(Object a0, String a1) {
    }

    public void setFillAlpha(int a0) {
    }

    public void setLineWidth(float a0) {
    }
}
