// Stand-in for the outside class CandleEntry (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public CandleEntry() {
    }
}
