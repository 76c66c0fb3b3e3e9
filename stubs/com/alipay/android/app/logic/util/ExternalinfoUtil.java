package com.alipay.android.app.logic.util;

// Stand-in for the payment SDK class com.alipay.android.app.logic.util.ExternalinfoUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ExternalinfoUtil {
    public static java.util.Map<java.lang.String, java.lang.String> parseExternalInfoToMap(java.lang.Object p0) { return new java.util.HashMap<>(); }
}
