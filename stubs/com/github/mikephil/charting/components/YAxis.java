// Stand-in for the MPAndroidChart class com.github.mikephil.charting.components.YAxis (not served): a y axis of a chart: which side it belongs to,
// where its labels go, the space above the data and the zero line; the short-named fields are the ones the app's own axis renderers read.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private float mSpaceTop = 10f;
    private float mGridLineSpaceLeft;
    private float mGridLineSpaceRight;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = 1f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency axis) {
        B = axis;
        A = YAxisLabelPosition.OUTSIDE_CHART;
    }

    public YAxisLabelPosition A;

    public AxisDependency B;

    public float b;

    public float c;

    public int d;

    public Object entries;

    public Object h;

    public float i_3;

    public int labelCount;

    public int min;

    public boolean o;

    public boolean p;

    public boolean w;

    public boolean x;


    public AxisDependency getAxisDependency() { return B; }
    public void setPosition(YAxisLabelPosition position) { A = position; }
    public YAxisLabelPosition getLabelPosition() { return A; }
    /** Space above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) { mSpaceTop = percent; }
    public float getSpaceTop() { return mSpaceTop; }
    public void setGridLineSpaceLeft(float space) { mGridLineSpaceLeft = space; }
    public void setGridLineSpaceRight(float space) { mGridLineSpaceRight = space; }
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public void setZeroLineColor(int color) { mZeroLineColor = color; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public void setZeroLineWidth(float width) { mZeroLineWidth = width; }
    public float getZeroLineWidth() { return mZeroLineWidth; }

    /** The label of the entry-th computed axis value ("entries" holds them when the app's renderer has computed them). */
    public String getFormattedLabel(int index) {
        if (entries instanceof float[] && index >= 0 && index < ((float[]) entries).length) {
            return getFormattedValue(((float[]) entries)[index]);
        }
        return "";
    }
}
