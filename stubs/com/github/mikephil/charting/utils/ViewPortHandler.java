// Stand-in for the outside class ViewPortHandler (com.github.mikephil.charting.utils, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public ViewPortHandler() {
    }
}
