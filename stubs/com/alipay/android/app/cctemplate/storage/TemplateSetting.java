package com.alipay.android.app.cctemplate.storage;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.storage.TemplateSetting (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateSetting {
    public static void putString(android.content.Context p0, java.lang.String p1, java.lang.String p2) { }
    public static java.lang.String getString(android.content.Context p0, java.lang.String p1, java.lang.String p2) { return ""; }
    public static java.lang.Long getLong(java.lang.Object p0, java.lang.String p1, long p2) { return null; }
    public static void putLong(java.lang.Object p0, java.lang.String p1, long p2) { }
}
