package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.web.H5BridgePolicy (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class H5BridgePolicy {
    public static int get() { return 0; }
    public static void negotiate() { }
}
