package com.alipay.android.msp.plugin.model;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.model.FingerprintPayRequest (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FingerprintPayRequest {
    public static com.alipay.android.msp.plugin.model.FingerprintPayRequest build(java.lang.String p0) { return null; }
}
