package com.alipay.android.msp.plugin.model;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.model.FingerprintPayRequest (not served): the members that the app calls.

public class FingerprintPayRequest {
    public static com.alipay.android.msp.plugin.model.FingerprintPayRequest build(java.lang.String p0) { return null; }
}
