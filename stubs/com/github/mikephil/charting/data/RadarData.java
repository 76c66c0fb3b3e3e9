// Stand-in for the outside class RadarData (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class RadarData {
    public RadarData() {
    }

    public void addDataSet(RadarDataSet a0) {
    }

    public boolean getEntryCount() {
        return false;
    }

    public void setValueTextSize(float a0) {
    }
}
