package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.PayTask (not served): the members that the app calls.

public class PayTask {
    public PayTask(android.app.Activity p0, com.alipay.android.app.pay.PayTask.OnPayListener p1) {}
    public java.lang.Object pay(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }

    public static interface OnPayListener {
        void onPayFailed(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3);
        void onPaySuccess(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3);
    }
}
