package com.alipay.mobile.common.netsdkextdepend.selfutil;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class InnerLoggerUtils {
    public static void error(java.lang.String p0, java.lang.String p1) { android.util.Log.e(p0, p1); }
}
