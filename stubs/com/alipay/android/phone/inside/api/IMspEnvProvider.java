package com.alipay.android.phone.inside.api;

// Stand-in for the payment SDK class com.alipay.android.phone.inside.api.IMspEnvProvider (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IMspEnvProvider {
    public java.lang.String getSessionId() { return ""; }
    public java.lang.String getBizFrom() { return ""; }
    public org.json.JSONObject mtop(java.lang.String p0, java.lang.String p1, boolean p2, boolean p3, Object p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, boolean p8) { return null; }
    public android.content.Context getContext() { return null; }
}
