package com.alipay.android.msp.framework.storage;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.storage.PrefUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PrefUtils {
    public static void putString(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    public static java.lang.String getString(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return ""; }
    public static void putBoolean(java.lang.String p0, java.lang.String p1, boolean p2) { }
    public static boolean getBoolean(java.lang.String p0, java.lang.String p1, boolean p2) { return false; }
}
