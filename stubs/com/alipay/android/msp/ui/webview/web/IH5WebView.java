package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.web.IH5WebView (not served): the members that the app calls.

public class IH5WebView {
    public boolean dispatchEvent(com.alipay.android.msp.ui.webview.jsbridge.H5Event p0) { return false; }
    public void loadUrl(java.lang.String p0) { }
    public android.content.Context getContext() { return null; }
    public android.os.Bundle getParams() { return null; }
    public void callJsBack(com.alibaba.fastjson.JSONObject p0, java.lang.Object p1) { }
    public void callJsBack(org.json.JSONObject p0, java.lang.Object p1) { }
    public java.lang.Object callJsBackWithCallbackKept(com.alibaba.fastjson.JSONObject p0, java.lang.Object p1) { return null; }
}
