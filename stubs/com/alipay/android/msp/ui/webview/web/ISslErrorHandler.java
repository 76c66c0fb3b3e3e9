package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.ISslErrorHandler (not served): the members that the app calls.

public interface ISslErrorHandler {
    void proceed();
    void cancel();
}
