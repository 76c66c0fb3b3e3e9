package com.alipay.android.msp.perf;

// Stand-in for the payment SDK class com.alipay.android.msp.perf.CashierPerformanceHelper (not served): the members that the app calls.

public class CashierPerformanceHelper {
    public static void setCurrentThreadPriority(int p0) { }
}
