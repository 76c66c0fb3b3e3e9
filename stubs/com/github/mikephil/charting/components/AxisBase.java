// Stand-in for the MPAndroidChart class com.github.mikephil.charting.components.AxisBase (not served): the style of a chart axis (line, grid, labels, range), kept for the chart to draw.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected boolean mDrawGridLines = true;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected boolean mDrawAxisLine = true;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mCenterAxisLabels;
    protected boolean mDrawLabels = true;
    protected Float mAxisMaximum;
    protected Float mAxisMinimum;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;

    public AxisBase() {
    }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    /** The set maximum, or null when the data decides. */
    public Float getAxisMaximumOrNull() { return mAxisMaximum; }
    public Float getAxisMinimumOrNull() { return mAxisMinimum; }
    /** The smallest step between two labels. */
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }
    /** How many labels the axis shows. */
    public void setLabelCount(int count) { mLabelCount = count; }
    public int getLabelCount() { return mLabelCount; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mAxisValueFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return mAxisValueFormatter; }

    /** The label of a value: the formatter's text, else the value with at most two decimals. */
    public String getFormattedValue(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
