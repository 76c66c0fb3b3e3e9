package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IH5WebView (not served): the members that the app calls;
// a web view of the payment SDK (an IWebView) with its JS bridge and plugins; no engine, server or device is here, so calls answer
// defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IH5WebView extends IWebView {
    default boolean dispatchEvent(com.alipay.android.msp.ui.webview.jsbridge.H5Event p0) { return false; }
    default void loadUrl(java.lang.String p0) { }
    default android.content.Context getContext() { return null; }
    default android.os.Bundle getParams() { return null; }
    default void callJsBack(com.alibaba.fastjson.JSONObject p0, java.lang.String p1) { }
    default void callJsBack(org.json.JSONObject p0, java.lang.String p1) { }
    default void callJsBackWithCallbackKept(com.alibaba.fastjson.JSONObject p0, java.lang.String p1) { }
    default void loadJsBridge() { }
    default void resetJsBridge() { }
    default void register(com.alipay.android.msp.ui.webview.plugin.H5Plugin p0) { }
}
