// Stand-in for the outside class BarDataProvider (com.github.mikephil.charting.interfaces.dataprovider, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.interfaces.dataprovider;

public class BarDataProvider {
    public BarDataProvider() {
    }

    public <T> T getBarData() {
        return null;
    }

    public <T> T getTransformer(Object a0) {
        return null;
    }

    public boolean isDrawBarShadowEnabled() {
        return false;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return false;
    }

    public <T> T isInverted(Object a0) {
        return null;
    }
}
