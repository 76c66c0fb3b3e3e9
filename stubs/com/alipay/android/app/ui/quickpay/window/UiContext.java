package com.alipay.android.app.ui.quickpay.window;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.window.UiContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UiContext {
    public UiContext(android.content.Context p0, int p1, java.lang.String p2, java.lang.ClassLoader p3, java.lang.String p4) {}
}
