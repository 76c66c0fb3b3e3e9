// Stand-in for the outside class XAxis (com.github.mikephil.charting.components, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public XAxis() {
    }

    public boolean isForceLabelsEnabled() {
        return false;
    }

    public void setAvoidFirstLastClipping(Boolean a0) {
    }

    public void setPosition(Object a0) {
    }

    public void setValueFormatter(Object a0) {
    }

    public static class XAxisPosition {
        public XAxisPosition() {
        }

        public static <T> T valueOf(String a0) {
            return null;
        }
    }
}
