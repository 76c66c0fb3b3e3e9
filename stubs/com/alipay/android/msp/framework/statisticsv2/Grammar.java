package com.alipay.android.msp.framework.statisticsv2;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.Grammar (not served): the members that the app calls.

public class Grammar {
    public static final java.lang.String ATTR_DEFAULT_VALUE = "ATTR_DEFAULT_VALUE";
}
