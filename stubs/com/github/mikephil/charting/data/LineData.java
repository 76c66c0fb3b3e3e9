// Stand-in for the outside class LineData (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class LineData {
    public LineData() {
    }

    public void addDataSet(LineDataSet a0) {
    }

    public boolean getEntryCount() {
        return false;
    }

    public void setValueTextSize(float a0) {
    }
}
