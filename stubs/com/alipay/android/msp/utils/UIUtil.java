package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.UIUtil (not served): the members that the app calls.

public class UIUtil {
    public static float getDp(android.content.Context p0) { return 0f; }
    public static void hideKeyboard(android.os.IBinder p0, android.content.Context p1) { }
    public static float getDp(android.app.Activity p0) { return 0f; }
}
