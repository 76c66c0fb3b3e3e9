// Stand-in for the outside class IBarDataSet (com.github.mikephil.charting.interfaces.datasets, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public class IBarDataSet {
    public IBarDataSet() {
    }

    public <T> T getAxisDependency() {
        return null;
    }

    public <T> T getBarBorderColor() {
        return null;
    }

    public <T> T getBarBorderWidth() {
        return null;
    }

    public <T> T getBarShadowColor() {
        return null;
    }

    public <T> T getColor() {
        return null;
    }

    public <T> T getColor(int a0) {
        return null;
    }

    public IBarDataSet getColors() {
        return this;
    }

    public int getEntryCount() {
        return 0;
    }

    public BarEntry getEntryForIndex(int a0) {
        return null;
    }

    public <T> T getHighLightAlpha() {
        return null;
    }

    public <T> T getHighLightColor() {
        return null;
    }

    public <T> T getIconsOffset() {
        return null;
    }

    public <T> T getStackSize() {
        return null;
    }

    public <T> T getValueFormatter() {
        return null;
    }

    public <T> T getValueTextColor(int a0) {
        return null;
    }

    public boolean isDrawValuesEnabled() {
        return false;
    }

    public boolean isHighlightEnabled() {
        return false;
    }

    public boolean isStacked() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public boolean size() {
        return false;
    }
}
