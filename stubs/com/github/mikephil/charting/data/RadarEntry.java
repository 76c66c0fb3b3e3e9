// Stand-in for the outside class RadarEntry (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry() {
    }

    public RadarEntry(float a0) {
    }
}
