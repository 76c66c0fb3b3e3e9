package com.alipay.vi.android.phone.mrpc.core;

// Stand-in for the payment SDK class com.alipay.vi.android.phone.mrpc.core.Config (not served): the members that the app calls.

public class Config {
    public java.lang.Object getAppKey() { return null; }
    public java.lang.String sign(android.content.Context p0, java.lang.Object p1, java.lang.String p2) { return ""; }
}
