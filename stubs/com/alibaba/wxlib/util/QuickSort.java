// Stand-in for the IM SDK class QuickSort (com.alibaba.wxlib.util.QuickSort): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.util;

public class QuickSort {
    public static void quicksort(Object p0) {
    }
}
