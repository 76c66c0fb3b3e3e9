package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.LogAgent (not served): the members that the app calls.

public class LogAgent {
    public static void onRpcFinish() { }
}
