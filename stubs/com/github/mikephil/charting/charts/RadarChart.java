// Stand-in for the outside class RadarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;

public class RadarChart {
    public RadarChart() {
    }

    public RadarChart(Context a0) {
    }

    public RadarChart g() {
        return this;
    }

    public <T> T getCenterOffsets() {
        return null;
    }

    public RadarChart getData() {
        return this;
    }

    public RadarChart getDescription() {
        return this;
    }

    public int getEntryCount() {
        return 0;
    }

    public float getFactor() {
        return 0;
    }

    public <T> T getRotationAngle() {
        return null;
    }

    public float getSliceAngle() {
        return 0;
    }

    public int getYChartMin() {
        return 0;
    }

    public void setEnabled(boolean a0) {
    }
}
