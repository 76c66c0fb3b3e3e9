package com.alipay.android.msp.framework.statisticsv2;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.Vector (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Vector {
    public static final java.lang.Object Result = null;
}
