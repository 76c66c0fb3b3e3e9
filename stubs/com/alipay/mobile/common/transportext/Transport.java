package com.alipay.mobile.common.transportext;

// Stand-in for the payment SDK class com.alipay.mobile.common.transportext.Transport (not served): the members that the app calls.

public class Transport {
    public static void instance() { }
}
