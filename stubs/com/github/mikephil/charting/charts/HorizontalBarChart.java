// Stand-in for the MPAndroidChart class com.github.mikephil.charting.charts.HorizontalBarChart (not served): a bar chart whose bars grow to the
// right: the x values run down the left side and the values across.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected RectF barRect(float x, float y, float left, float width, RectF content) {
        float xRange = mXMax - mXMin;
        float yRange = mYMax - mYMin;
        float top = content.top + (x - mData.getBarWidth() / 2f + left - mXMin) / xRange * content.height();
        float bottom = content.top + (x - mData.getBarWidth() / 2f + left + width - mXMin) / xRange * content.height();
        float zero = content.left + (Math.max(mYMin, Math.min(0f, mYMax)) - mYMin) / yRange * content.width();
        float end = content.left + (y - mYMin) / yRange * content.width();
        return new RectF(Math.min(zero, end), top, Math.max(zero, end), bottom);
    }

    @Override
    protected RectF shadowRect(RectF bar, RectF content) {
        return new RectF(content.left, bar.top, content.right, bar.bottom);
    }

    @Override
    protected void drawBarValue(android.graphics.Canvas canvas, com.github.mikephil.charting.data.BarDataSet set, float value, RectF bar) {
        drawValue(canvas, set, value, bar.right + dp(12f), bar.centerY() + dp(4f));
    }
}
