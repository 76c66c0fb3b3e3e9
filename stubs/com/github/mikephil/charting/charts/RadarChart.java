// Stand-in for the MPAndroidChart class com.github.mikephil.charting.charts.RadarChart (not served): draws the web (spokes and rings) and each
// RadarDataSet as a polygon of its values in the set's colour, filled when the set asks for it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class RadarChart extends PieRadarChartBase<RadarData> {
    private boolean mDrawWeb = true;
    private int mWebAlpha = 150;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private final MPPointF mCenter = new MPPointF();
    private float mFactor = 1f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawWeb(boolean enabled) { mDrawWeb = enabled; }
    public void setWebAlpha(int alpha) { mWebAlpha = alpha; }
    public void setWebColor(int color) { mWebColor = color; }
    public void setWebColorInner(int color) { mWebColorInner = color; }
    public void setWebLineWidth(float width) { mWebLineWidth = width; }
    public void setWebLineWidthInner(float width) { mWebLineWidthInner = width; }
    public YAxis getYAxis() { return mYAxis; }

    /** The most entries of any set: the number of spokes. */
    public int getEntryCount() {
        int n = 0;
        if (mData != null) for (RadarDataSet s : mData.getDataSets()) n = Math.max(n, s.getEntryCount());
        return n;
    }

    public float getSliceAngle() {
        int n = getEntryCount();
        return n == 0 ? 0f : 360f / n;
    }

    /** Pixels per value unit, from the last drawing. */
    public float getFactor() {
        return mFactor;
    }

    public float getYChartMin() {
        return mData == null ? 0f : Math.min(0f, mData.getYMin());
    }

    public MPPointF getCenterOffsets() {
        return mCenter;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int n = getEntryCount();
        if (n == 0) return;
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX(), cy = content.centerY();
        mCenter.x = cx;
        mCenter.y = cy;
        float min = getYChartMin();
        float max = mData.getYMax();
        if (max <= min) max = min + 1f;
        mFactor = radius / (max - min);
        float slice = 360f / n;
        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mWebLineWidth) / 2f);
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(mRotationAngle + i * slice);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, mPaint);
            }
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mWebLineWidthInner) / 2f);
            for (int r = 1; r <= 5; r++) {
                Path ring = new Path();
                for (int i = 0; i <= n; i++) {
                    double a = Math.toRadians(mRotationAngle + i * slice);
                    float px = cx + (float) Math.cos(a) * radius * r / 5f, py = cy + (float) Math.sin(a) * radius * r / 5f;
                    if (i == 0) ring.moveTo(px, py); else ring.lineTo(px, py);
                }
                canvas.drawPath(ring, mPaint);
            }
            mPaint.setAlpha(255);
        }
        for (RadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                double a = Math.toRadians(mRotationAngle + i * slice);
                float d = (set.getEntryForIndex(i).getValue() - min) * mFactor;
                float px = cx + (float) Math.cos(a) * d, py = cy + (float) Math.sin(a) * d;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
                drawValue(canvas, set, set.getEntryForIndex(i).getValue(), px, py - dp(4f));
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
    }
}
