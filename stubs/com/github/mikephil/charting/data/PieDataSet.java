// Stand-in for the outside class PieDataSet (com.github.mikephil.charting.data, not served): the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class PieDataSet {
    public PieDataSet() {
    }
}
