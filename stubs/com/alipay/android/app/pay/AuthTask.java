package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.AuthTask (not served): the members that the app calls.

public class AuthTask {
    public AuthTask(android.app.Activity p0, com.alipay.android.app.pay.AuthTask.OnAuthListener p1) {}
    public java.lang.Object auth(java.lang.String p0) { return null; }

    public static interface OnAuthListener {
        void onAuthSuccess(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3);
        void onAuthFailed(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3);
    }
}
