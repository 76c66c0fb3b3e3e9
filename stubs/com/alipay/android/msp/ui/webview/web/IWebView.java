package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebView (not served): the members that the app calls.

public interface IWebView {
    default java.lang.Object getUrl() { return null; }
    default com.alipay.android.msp.ui.webview.web.IWebSettings getWebSettings() { return null; }
    default java.lang.Object getView() { return null; }
    default void loadUrl(java.lang.String p0) { }
    default void loadUrl(java.lang.String p0, java.util.Map<java.lang.String,java.lang.String> p1) { }
    default void loadData(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    default void loadDataWithBaseURL(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { }
    default void reload() { }
    default java.lang.Object getCoreType() { return null; }
    default void setWebViewClient(com.alipay.android.msp.ui.webview.web.IWebViewClient p0) { }
    default void setWebChromeClient(com.alipay.android.app.ui.webview.web.IWebChromeClient p0) { }
    default void removeJavascriptInterface(java.lang.String p0) { }
    default void evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1) { }
    default void destroy() { }
}
