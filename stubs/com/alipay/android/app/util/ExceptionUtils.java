package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.ExceptionUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ExceptionUtils {
    public static void sendUiMsgWhenException(int p0, java.lang.Exception p1) { }
    public static java.lang.Object createExceptionMsg(java.lang.String p0, int p1) { return null; }
    public static java.lang.String createExceptionMsg(java.lang.String p0, java.lang.Object p1) { return ""; }
}
