package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.H5PayInterceptor (not served): the members that the app calls.

public class H5PayInterceptor {
    public H5PayInterceptor(android.app.Activity p0) {}
    public java.lang.Object payInterceptorWithUrl(java.lang.String p0, com.alipay.android.msp.model.H5PayCallback p1, java.util.HashMap<java.lang.String,java.lang.String> p2) { return null; }
}
