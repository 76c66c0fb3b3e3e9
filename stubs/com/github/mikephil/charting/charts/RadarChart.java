// Stand-in for the outside class RadarChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends PieRadarChartBase<com.github.mikephil.charting.data.RadarData> {
    public RadarChart(Context a0) {
        super(a0);
    }

    public RadarChart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public RadarChart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public void clear() {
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

    public float getSliceAngle() {
        return 0;
    }

    public int getYChartMin() {
        return 0;
    }

    public void notifyDataSetChanged() {
    }

    public void setData(RadarData a0) {
    }

    public void setEnabled(boolean a0) {
    }

    public void setWebAlpha(int a0) {
    }
}
