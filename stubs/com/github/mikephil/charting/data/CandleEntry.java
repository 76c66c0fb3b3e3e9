// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.CandleEntry (not served): one candle of a candle chart (its centre as y).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public CandleEntry() {
    }
}
