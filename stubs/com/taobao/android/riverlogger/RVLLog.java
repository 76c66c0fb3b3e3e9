// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLLog. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLLog {
    public static void closeRemote() { }
    public static <T> T build(Object p0, String p1) { return null; }
    public static void log(Object p0, String p1, String p2) { }
    public static <T> T openRemote(com.taobao.android.riverlogger.RVLRemoteInfo p0, Object p1) { return null; }
}
