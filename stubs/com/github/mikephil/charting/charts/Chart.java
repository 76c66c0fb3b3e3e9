// Stand-in for the outside class Chart (com.github.mikephil.charting.charts, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.charts;

public class Chart<T> {
    public Chart() {
    }
}
