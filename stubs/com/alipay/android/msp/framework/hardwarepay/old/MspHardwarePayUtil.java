package com.alipay.android.msp.framework.hardwarepay.old;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil (not served): the members that the app calls.

public class MspHardwarePayUtil {
    public static void getInstance() { }
}
