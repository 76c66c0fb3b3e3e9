// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLLog. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLLog {
    public static void closeRemote() { }
    /** Starts one structured entry of the given module; it is written when done() is called. */
    public static RVLBuilder build(RVLLevel level, String module) { return new RVLBuilder(level, module); }
    public static void log(RVLLevel level, String module, String message) {
        android.util.Log.println(level != null ? level.priority : android.util.Log.INFO, module, String.valueOf(message));
    }
    public static <T> T openRemote(com.taobao.android.riverlogger.RVLRemoteInfo p0, Object p1) { return null; }
}
