// Stand-in for the outside class PieData (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class PieData {
    public PieData() {
    }

    public void addDataSet(PieDataSet a0) {
    }

    public boolean getEntryCount() {
        return false;
    }

    public void setValueTextSize(float a0) {
    }
}
