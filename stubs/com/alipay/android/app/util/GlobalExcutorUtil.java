package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.GlobalExcutorUtil (not served): the members that the app calls.

public class GlobalExcutorUtil {
    public java.lang.Object execute(java.lang.Runnable p0) { return null; }
}
