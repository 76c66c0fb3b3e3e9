// Stand-in for the outside class DataSet (com.github.mikephil.charting.data, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.data;

public class DataSet<T> {
    public DataSet() {
    }

    public static class Rounding {
        public Rounding() {
        }

        public static final String DOWN = "DOWN";

        public static final String UP = "UP";
    }
}
