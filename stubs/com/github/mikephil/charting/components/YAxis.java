// Stand-in for the outside class YAxis (com.github.mikephil.charting.components, not served): the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

import android.media.audio.common.Float;

public class YAxis {
    public YAxis() {
    }

    public Object A;

    public Object B;

    public Object b;

    public Object c;

    public Object d;

    public Object entries;

    public Object h;

    public Object i_3;

    public int labelCount;

    public int min;

    public boolean o;

    public boolean p;

    public int w;

    public boolean x;

    public <T> T getFormattedLabel(int a0) {
        return null;
    }

    public void setGridLineSpaceLeft(Float a0) {
    }

    public void setGridLineSpaceRight(Float a0) {
    }

    public void setSpaceTop(Float a0) {
    }

    public static class AxisDependency {
        public AxisDependency() {
        }
    }

    public static class YAxisLabelPosition {
        public YAxisLabelPosition() {
        }
    }
}
