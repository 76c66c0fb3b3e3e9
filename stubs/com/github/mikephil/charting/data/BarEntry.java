// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.BarEntry (not served): one bar, at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry() {
    }

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
