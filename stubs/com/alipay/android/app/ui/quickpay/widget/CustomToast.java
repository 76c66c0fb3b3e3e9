package com.alipay.android.app.ui.quickpay.widget;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.widget.CustomToast (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CustomToast {
    public static void cancalToast() { }
    public static void showTextToastCenter(android.app.Activity p0, java.lang.String p1) { }
    public static java.lang.Object showToast(android.app.Activity p0, java.lang.Object p1, java.lang.String p2) { return null; }
}
