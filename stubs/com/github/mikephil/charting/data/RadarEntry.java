// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.RadarEntry (not served): one value of a radar chart (kept as y).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry() {
    }

    public RadarEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
