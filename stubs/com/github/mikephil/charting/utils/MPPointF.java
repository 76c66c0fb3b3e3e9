// Stand-in for the outside class MPPointF (com.github.mikephil.charting.utils, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public MPPointF() {
    }

    public MPPointF(int a0, int a1) {
    }
}
