// Stand-in for the outside class XAxisRenderer (com.github.mikephil.charting.renderer, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.renderer;

public class XAxisRenderer {
    public XAxisRenderer() {
    }
}
