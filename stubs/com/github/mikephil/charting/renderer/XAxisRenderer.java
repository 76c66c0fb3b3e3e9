// Stand-in for the outside class XAxisRenderer (com.github.mikephil.charting.renderer, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    public XAxisRenderer() {
    }

    public XAxisRenderer(ViewPortHandler a0, Object a1, Transformer a2) {
    }

    public static class ChartXAxis {
        public ChartXAxis() {
        }
    }
}
