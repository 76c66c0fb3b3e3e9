package com.alipay.android.app.ui.webview.web;

// Stand-in for the payment SDK class com.alipay.android.app.ui.webview.web.IWebChromeClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IWebChromeClient {
    public boolean onConsoleMessage(android.webkit.ConsoleMessage p0) { return false; }
    public void onConsoleMessage(java.lang.String p0, int p1, java.lang.String p2) { }
    public boolean onJsPrompt(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, Object p4) { return false; }
    public void onProgressChanged(com.alipay.android.msp.ui.webview.web.IWebView p0, int p1) { }
    public void onReceivedTitle(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { }
}
