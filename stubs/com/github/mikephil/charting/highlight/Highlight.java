// Stand-in for the outside class Highlight (com.github.mikephil.charting.highlight, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight() {
    }
}
