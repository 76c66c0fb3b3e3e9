package com.alipay.security.mobile.util;

// Stand-in for the payment SDK class com.alipay.security.mobile.util.CommonUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CommonUtils {
    public static boolean isSamSungS6() { return false; }
}
