// Stand-in for the outside interface IAxisValueFormatter (com.github.mikephil.charting.formatter, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float a0, AxisBase a1);
}
