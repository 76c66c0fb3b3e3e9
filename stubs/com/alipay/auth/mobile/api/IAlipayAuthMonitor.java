package com.alipay.auth.mobile.api;

// Stand-in for the payment SDK class com.alipay.auth.mobile.api.IAlipayAuthMonitor (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IAlipayAuthMonitor {
    public void monitorAliayAuth(java.lang.String p0, java.util.Properties p1) { }
}
