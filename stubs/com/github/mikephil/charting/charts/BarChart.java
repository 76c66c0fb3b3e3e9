// Stand-in for the MPAndroidChart class com.github.mikephil.charting.charts.BarChart (not served): draws each entry of each BarDataSet as a bar
// from zero to its value, in the set's colours (one after another); several sets stand side by side within the bar width.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mFitBars;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFitBars(boolean enabled) { mFitBars = enabled; }
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }
    public boolean isDrawValueAboveBarEnabled() { return mDrawValueAboveBar; }

    @Override
    protected float[] xRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    /** The rectangle of one bar, in pixels. */
    protected RectF barRect(float x, float y, float left, float width, RectF content) {
        float zero = yPixel(Math.max(mYMin, Math.min(0f, mYMax)), content);
        float l = xPixel(x - mData.getBarWidth() / 2f + left, content);
        float r = xPixel(x - mData.getBarWidth() / 2f + left + width, content);
        float top = yPixel(y, content);
        return new RectF(l, Math.min(top, zero), r, Math.max(top, zero));
    }

    @Override
    protected void drawSeries(Canvas canvas, RectF content) {
        int sets = Math.max(1, mData.getDataSetCount());
        float width = mData.getBarWidth() / sets;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e.getX(), e.getY(), s * width, width, content);
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(shadowRect(bar, content), mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, mPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    mPaint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, mPaint);
                }
                drawBarValue(canvas, set, e.getY(), bar);
            }
        }
    }

    protected RectF shadowRect(RectF bar, RectF content) {
        return new RectF(bar.left, content.top, bar.right, content.bottom);
    }

    protected void drawBarValue(Canvas canvas, BarDataSet set, float value, RectF bar) {
        drawValue(canvas, set, value, bar.centerX(), mDrawValueAboveBar ? bar.top - dp(3f) : bar.top + dp(12f));
    }
}
