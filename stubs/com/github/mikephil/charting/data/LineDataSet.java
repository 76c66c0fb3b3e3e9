// Stand-in for the outside class LineDataSet (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(Object a0, String a1) {
    }

    public void setFillAlpha(int a0) {
    }

    public void setLineWidth(float a0) {
    }

    public void setMode(Mode a0) {
    }

    public static class Mode {
        public Mode() {
        }

        public static <T> T valueOf(String a0) {
            return null;
        }
    }
}
