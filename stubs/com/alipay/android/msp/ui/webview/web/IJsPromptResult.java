package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IJsPromptResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IJsPromptResult {
    void cancel();
    void confirm();
    void confirm(java.lang.String p0);
}
