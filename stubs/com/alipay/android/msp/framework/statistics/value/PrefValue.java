package com.alipay.android.msp.framework.statistics.value;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.value.PrefValue (not served): the members that the app calls.

public class PrefValue {
    public static long perfLogThresholdMillisOf(java.lang.String p0) { return 0L; }
}
