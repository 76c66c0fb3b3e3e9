package com.alipay.android.msp.ui.webview.plugin;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.plugin.H5Plugin (not served): the members that the app calls.

public class H5Plugin {
    public boolean intercept(android.content.Context p0, com.alipay.android.msp.ui.webview.jsbridge.H5Event p1) { return false; }
    public boolean handleEvent(android.content.Context p0, com.alipay.android.msp.ui.webview.jsbridge.H5Event p1) { return false; }
    public void onRelease() { }
}
