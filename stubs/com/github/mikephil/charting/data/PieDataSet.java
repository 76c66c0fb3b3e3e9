// Stand-in for the outside class PieDataSet (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class PieDataSet extends DataSet<PieEntry> {

}
