// Stand-in for the outside class PieRadarChartBase (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class PieRadarChartBase<T> extends Chart<T> {
    public PieRadarChartBase(Context a0) {
        super(a0);
    }

    public PieRadarChartBase(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public PieRadarChartBase(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public float getRotationAngle() {
        return 0;
    }

    public void spin(int a0, float a1, float a2, Object a3) {
    }
}
