package com.alipay.android.msp.framework.statisticsv2;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.Vector (not served): the members that the app calls.

public class Vector {
    public static final java.lang.Object Result = null;
}
