// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSLog. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSLog {
    public static void d(String p0) { }
    public static void d(String p0, String p1) { }
    public static void e(Object p0) { }
    public static void e(Object p0, Object p1) { }
    public static void e(String p0, String p1, Object p2) { }
    /** The log tag of an instance's messages: its id. */
    public static String getInstTag(com.taobao.android.muise_sdk.MUSInstance p0) {
        return p0 == null ? "[MUS]" : "[MUS][" + p0.getInstanceId() + "]";
    }
    public static void iInternal(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
    public static void wInternal(String tag, String msg) { android.util.Log.w(tag, String.valueOf(msg)); }
    public static void eInternal(String tag, String msg, Throwable tr) { android.util.Log.e(tag, String.valueOf(msg), tr); }
    public static void i(String p0) { }
    public static void i(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
    public static void i(com.taobao.android.muise_sdk.MUSInstance p0, String p1) { }
    public static boolean isOpen() { return false; }
    public static void js(com.taobao.android.muise_sdk.MUSInstance p0, int p1, String p2) { }
    public static void makeToast(String p0) { }
    public static Object sPerfLog;
    public static void setOpen(boolean p0) { }
    public static void w(Object p0, Object p1) { }
    public static void w(String p0) { }
}
