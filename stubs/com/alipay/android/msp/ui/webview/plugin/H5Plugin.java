package com.alipay.android.msp.ui.webview.plugin;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.plugin.H5Plugin (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class H5Plugin {
    public boolean intercept(android.content.Context p0, com.alipay.android.msp.ui.webview.jsbridge.H5Event p1) { return false; }
    public boolean handleEvent(android.content.Context p0, com.alipay.android.msp.ui.webview.jsbridge.H5Event p1) { return false; }
    public void onRelease() { }
    public void onPrepare(com.alipay.android.msp.ui.webview.plugin.H5PluginFilter p0) { }
}
