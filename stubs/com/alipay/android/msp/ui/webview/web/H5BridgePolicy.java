package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.web.H5BridgePolicy (not served): the members that the app calls.

public class H5BridgePolicy {
    public static int get() { return 0; }
    public static void negotiate() { }
}
