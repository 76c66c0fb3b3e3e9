package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebResourceRequest (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IWebResourceRequest {
    android.net.Uri getUrl();
    boolean isForMainFrame();
    boolean hasGesture();
    java.lang.String getMethod();
    java.util.Map<java.lang.String, java.lang.String> getRequestHeaders();
}
