// Stand-in for the outside class BarLineScatterCandleBubbleDataProvider (com.github.mikephil.charting.interfaces.dataprovider, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.interfaces.dataprovider;

public class BarLineScatterCandleBubbleDataProvider {
    public BarLineScatterCandleBubbleDataProvider() {
    }

    public float getHighestVisibleX() {
        return 0;
    }

    public float getLowestVisibleX() {
        return 0;
    }
}
