// Stand-in for the outside class LimitLine (com.github.mikephil.charting.components, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

public class LimitLine {
    public LimitLine() {
    }
}
