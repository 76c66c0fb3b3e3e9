package com.alipay.android.msp.ui.web;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.web.WebViewWindowStack (not served): the members that the app calls.

public class WebViewWindowStack {
    public boolean isEmpty() { return false; }
    public void destroy() { }
    public void pushJsWebViewWindow(Object p0) { }
    public Object popJsWebViewWindow() { return null; }
}
