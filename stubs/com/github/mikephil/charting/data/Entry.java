// Stand-in for the outside class Entry (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class Entry {
    public Entry() {
    }

    public <T> T a() {
        return null;
    }
}
