package com.alipay.mobile.common.netsdkextdepend.selfutil;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils (not served): the members that the app calls.

public class InnerLoggerUtils {
    public static void error(java.lang.String p0, java.lang.String p1) { android.util.Log.e(p0, p1); }
}
