// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.BarDataSet (not served): the entries of one series of bars, with their border, shadow and highlight style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth;
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int highLightAlpha = 120;
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarBorderColor(int color) { barBorderColor = color; }
    public int getBarBorderColor() { return barBorderColor; }
    public void setBarBorderWidth(float width) { barBorderWidth = width; }
    public float getBarBorderWidth() { return barBorderWidth; }
    public void setBarShadowColor(int color) { barShadowColor = color; }
    public int getBarShadowColor() { return barShadowColor; }
    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }
    public int getHighLightAlpha() { return highLightAlpha; }
    public void setStackLabels(String[] labels) { stackLabels = labels; }
    public String[] getStackLabels() { return stackLabels; }
}
