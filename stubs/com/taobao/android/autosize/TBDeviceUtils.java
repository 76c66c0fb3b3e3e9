// Stand-in for the autosize (screen size) SDK class TBDeviceUtils: only what the app calls.
package com.taobao.android.autosize;

public class TBDeviceUtils {
    public static Object k;
    public static boolean e(Object arg0) { return false; }
    public static boolean f() { return false; }
    public static boolean g() { return false; }
    public static boolean isFoldDevice(Object arg0) { return false; }
    public static boolean isGalaxyFold(Object arg0) { return false; }
    public static boolean isMateX(Object arg0) { return false; }
    public static boolean j(Object arg0) { return false; }
    public static boolean k(Object arg0) { return false; }
    public static boolean n() { return false; }
}
