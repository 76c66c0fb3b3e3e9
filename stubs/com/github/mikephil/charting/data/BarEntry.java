// Stand-in for the outside class BarEntry (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry() {
    }

    public float x;

    public float y;

    public BarEntry(int a0, int a1) {
    }
}
