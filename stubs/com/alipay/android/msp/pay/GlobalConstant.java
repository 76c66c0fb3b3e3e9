package com.alipay.android.msp.pay;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.GlobalConstant (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GlobalConstant {
    public static final boolean DEBUG = false;
    // Values kept in memory for the next request (none until set).
    public static java.lang.String MEMORY_CACHE_APDIDTOKEN_VALUE = "";
    public static java.lang.String MEMORY_CACHE_DECAY_VALUE = "";
}
