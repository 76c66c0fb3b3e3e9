// Stand-in for the outside interface IValueFormatter (com.github.mikephil.charting.formatter, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex,
            com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler);
}
