// Stand-in for the MPAndroidChart class com.github.mikephil.charting.components.Legend (not served): the legend of a chart (a colour box and label per data set), kept for the chart to draw.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;

    public Legend() {
    }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
}
