// Stand-in for the outside class Chart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class Chart<T> extends android.view.ViewGroup {
    public Chart(Context a0) {
        super(a0);
    }

    public Chart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public Chart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public void animateX(int a0) {
    }

    public void animateXY(int a0, int a1) {
    }

    public void animateY(int a0) {
    }

    public void clear() {
    }

    public <R> R getLegend() {
        return null;
    }

    public <R> R getXAxis() {
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setDrawMarkers(boolean a0) {
    }

    public void setExtraOffsets(Float a0, Float a1, Float a2, Float a3) {
    }

    public void setExtraOffsets(float a0, float a1, float a2, float a3) {
    }

    public void setMarker(Object a0) {
    }

    public void setNoDataText(String a0) {
    }
}
