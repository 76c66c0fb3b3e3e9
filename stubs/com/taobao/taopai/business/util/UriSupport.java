// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.UriSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class UriSupport {
    public UriSupport() { }
    public static java.lang.Object getNotEmptyQueryParameter(android.net.Uri p0, java.lang.Object p1) { return null; }
    public static java.lang.Object getParameters(android.net.Uri p0) { return null; }
    public static boolean parseBool(android.net.Uri p0, java.lang.Object p1) { return false; }
    public static boolean parseBool(android.net.Uri p0, java.lang.Object p1, boolean p2) { return false; }
    public static boolean parseBool2(android.net.Uri p0, java.lang.Object p1, boolean p2) { return false; }
    public static int parseInt(android.net.Uri p0, java.lang.Object p1, int p2) { return 0; }
    public static int parseInt(android.net.Uri p0, java.lang.Object p1, int p2, int p3) { return 0; }
    public static long parseLong(android.net.Uri p0, java.lang.Object p1, long p2) { return 0L; }
    public static int[] parseSize(android.net.Uri p0, java.lang.Object p1, int[] p2) { return null; }
    public static java.lang.Object[] parseTextArray(android.net.Uri p0, java.lang.Object p1) { return null; }
}
