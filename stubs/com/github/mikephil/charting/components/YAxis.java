// Stand-in for the outside class YAxis (com.github.mikephil.charting.components, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public YAxis() {
    }

    public YAxisLabelPosition A;

    public AxisDependency B;

    public float b;

    public float c;

    public Object d;

    public Object entries;

    public Object h;

    public float i_3;

    public int labelCount;

    public int min;

    public boolean o;

    public boolean p;

    public boolean w;

    public boolean x;

    public <T> T getFormattedLabel(int a0) {
        return null;
    }

    public void setGridLineSpaceLeft(Float a0) {
    }

    public void setGridLineSpaceRight(Float a0) {
    }

    public void setPosition(Object a0) {
    }

    public void setSpaceTop(Float a0) {
    }

    public static class AxisDependency {
        public AxisDependency() {
        }

        public static final String LEFT = "LEFT";
    }

    public static class YAxisLabelPosition {
        public YAxisLabelPosition() {
        }

        public static final String OUTSIDE_CHART = "OUTSIDE_CHART";

        public static <T> T valueOf(String a0) {
            return null;
        }
    }
}
