package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.MspContextUtil (not served): the members that the app calls.

public class MspContextUtil {
    public static java.lang.Object getUserId() { return null; }
}
