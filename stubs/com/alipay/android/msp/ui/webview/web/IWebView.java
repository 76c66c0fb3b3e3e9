package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebView (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IWebView {
    java.lang.String getUrl();
    com.alipay.android.msp.ui.webview.web.IWebSettings getWebSettings();
    void loadUrl(java.lang.String p0);
    void loadData(java.lang.String p0, java.lang.String p1, java.lang.String p2);
    void loadDataWithBaseURL(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4);
    void reload();
    int getCoreType();
    void setWebViewClient(com.alipay.android.msp.ui.webview.web.IWebViewClient p0);
    void setWebChromeClient(com.alipay.android.app.ui.webview.web.IWebChromeClient p0);
    void removeJavascriptInterface(java.lang.String p0);
    void evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1);
    void destroy();
    void loadUrl(java.lang.String p0, java.util.Map<java.lang.String, java.lang.String> p1);
    default android.view.View getView() { return null; }
}
