// Stand-in for the autosize (screen size) SDK class TBDeviceUtils: only what the app calls.
package com.taobao.android.autosize;

public class TBDeviceUtils {
    /** Whether the device supports easy-go: -1 not yet determined, 0 supported, 1 not. */
    public static int k = -1;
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
