package com.alipay.vi.android.phone.mrpc.core;

// Stand-in for the payment SDK class com.alipay.vi.android.phone.mrpc.core.Config (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Config {
    public java.lang.Object getAppKey() { return null; }
    public java.lang.String sign(android.content.Context p0, java.lang.Object p1, java.lang.String p2) { return ""; }
}
