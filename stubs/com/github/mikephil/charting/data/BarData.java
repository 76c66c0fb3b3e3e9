// Stand-in for the outside class BarData (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class BarData {
    public BarData() {
    }

    public void addDataSet(BarDataSet a0) {
    }

    public boolean getEntryCount() {
        return false;
    }

    public void setBarWidth(Float a0) {
    }

    public void setValueTextSize(Float a0) {
    }
}
