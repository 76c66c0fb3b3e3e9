// Stand-in for the MPAndroidChart class com.github.mikephil.charting.charts.PieChart (not served): draws the entries of its data set as slices
// in the set's colours, from the rotation angle, with the hole, the transparent circle, entry labels and centre text as set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends PieRadarChartBase<PieData> {
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; invalidate(); }
    public CharSequence getCenterText() { return mCenterText; }
    public void setCenterTextColor(int color) { mCenterTextColor = color; }
    public void setCenterTextSize(float sizeDp) { mCenterTextSize = sizeDp; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    public void setEntryLabelTextSize(float sizeDp) { mEntryLabelTextSize = sizeDp; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSetCount() > 0 ? mData.getDataSetByIndex(0) : null;
        if (set == null) return;
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        float radius = Math.min(content.width(), content.height()) / 2f;
        RectF circle = new RectF(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextAlign(Paint.Align.CENTER);
        label.setColor(mEntryLabelColor);
        label.setTextSize(dp(mEntryLabelTextSize));
        float labelRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float lx = content.centerX() + (float) Math.cos(mid) * labelRadius;
            float ly = content.centerY() + (float) Math.sin(mid) * labelRadius;
            if (mDrawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), lx, ly, label);
                ly += label.getTextSize();
            }
            drawValue(canvas, set, mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue(), lx, ly);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(content.centerX(), content.centerY(), radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(content.centerX(), content.centerY(), radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            Paint c = new Paint(Paint.ANTI_ALIAS_FLAG);
            c.setTextAlign(Paint.Align.CENTER);
            c.setColor(mCenterTextColor);
            c.setTextSize(dp(mCenterTextSize));
            canvas.drawText(mCenterText.toString(), content.centerX(), content.centerY() + c.getTextSize() / 3f, c);
        }
    }
}
