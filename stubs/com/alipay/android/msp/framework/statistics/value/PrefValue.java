package com.alipay.android.msp.framework.statistics.value;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.value.PrefValue (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PrefValue {
    public static long perfLogThresholdMillisOf(java.lang.String p0) { return 0L; }
}
