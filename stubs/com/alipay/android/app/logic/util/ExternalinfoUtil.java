package com.alipay.android.app.logic.util;

// Stand-in for the payment SDK class com.alipay.android.app.logic.util.ExternalinfoUtil (not served): the members that the app calls.

public class ExternalinfoUtil {
    public static java.util.Map<java.lang.String, java.lang.String> parseExternalInfoToMap(java.lang.Object p0) { return new java.util.HashMap<>(); }
}
