package com.ali.money.shield.mssdk.util;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.util.KGB (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class KGB {
    public static long get(android.content.Context p0, java.lang.String p1, long p2) { return 0L; }
    public static final boolean envMode = false;
    public static void put(android.content.Context p0, java.lang.String p1, long p2) { }
    public static void put(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { }
    public static boolean getBoolean(android.content.Context p0, java.lang.String p1, boolean p2) { return false; }
    public static void putBoolean(android.content.Context p0, java.lang.String p1, boolean p2) { }
    public static void putLong(android.content.Context p0, java.lang.String p1, long p2) { }
    public static void setEnvMode(mtopsdk.mtop.domain.EnvModeEnum p0) { }
    public static void setTtid(java.lang.String p0) { }
    public static void putEncryptedString(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { }
    public static void putInt(android.content.Context p0, java.lang.String p1, java.lang.Integer p2) { }
    public static void put(android.content.Context p0, java.lang.String p1, java.lang.Object p2) { }
    public static void setEnvMode(java.lang.Object p0) { }
}
