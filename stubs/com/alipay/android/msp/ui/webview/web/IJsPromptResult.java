package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IJsPromptResult (not served): the members that the app calls.

public interface IJsPromptResult {
    void cancel();
    void confirm(java.lang.String p0);
}
