package com.alipay.auth.mobile.api;

// Stand-in for the payment SDK interface com.alipay.auth.mobile.api.IAlipayAuthEventHandler (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IAlipayAuthEventHandler {
    void alipayAuthDidCancel();
    void alipayAuthFailure();
    void alipayAuthSuccess(java.lang.String p0);
    void onFail(com.taobao.android.sso.v2.launch.exception.SSOException p0);
    void onNewIntent(android.content.Intent p0);
    void onSuccess(android.content.Intent p0);
}
