// Stand-in for the outside class IBarLineScatterCandleBubbleDataSet (com.github.mikephil.charting.interfaces.datasets, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public class IBarLineScatterCandleBubbleDataSet {
    public IBarLineScatterCandleBubbleDataSet() {
    }

    public int getEntryCount() {
        return 0;
    }

    public Entry getEntryForXValue(float a0, float a1, String a2) {
        return null;
    }

    public <T> T getEntryIndex(Entry a0) {
        return null;
    }

    public boolean isDrawIconsEnabled() {
        return false;
    }

    public boolean isDrawValuesEnabled() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }
}
