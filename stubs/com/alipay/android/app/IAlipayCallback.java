package com.alipay.android.app;

// Stand-in for the payment SDK class com.alipay.android.app.IAlipayCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IAlipayCallback {
    public void startActivity(java.lang.String p0, java.lang.String p1, int p2, java.lang.Object p3) { }
}
