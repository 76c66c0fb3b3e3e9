// Stand-in for the outside class LineChart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends BarLineChartBase<com.github.mikephil.charting.data.LineData> {
    public Object mLeftAxisTransformer;

    public ViewPortHandler mViewPortHandler;

    public Object mXAxis;

    public LineChart(Context a0) {
        super(a0);
    }

    public LineChart(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public LineChart(Context a0, AttributeSet a1, int a2) {
        super(a0, a1, a2);
    }

    public void init() {
    }

    public void setXAxisRenderer(Object a0) {
    }

    public static class ChartXAxis {
        public ChartXAxis() {
        }
    }
}
