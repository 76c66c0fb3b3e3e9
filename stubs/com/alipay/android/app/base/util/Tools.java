package com.alipay.android.app.base.util;

// Stand-in for the payment SDK class com.alipay.android.app.base.util.Tools (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Tools {
    public static java.lang.String getThreadStackInfo(java.lang.Throwable p0) { return ""; }
    public static java.lang.String toStringThrowable(java.lang.Throwable p0) { return ""; }
}
