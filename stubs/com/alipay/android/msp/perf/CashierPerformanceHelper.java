package com.alipay.android.msp.perf;

// Stand-in for the payment SDK class com.alipay.android.msp.perf.CashierPerformanceHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CashierPerformanceHelper {
    public static void setCurrentThreadPriority(int p0) { }
}
