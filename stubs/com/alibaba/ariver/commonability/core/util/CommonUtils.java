// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.core.util.CommonUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.core.util;

public class CommonUtils {
    public void commitViewHit(Object p0, String p1, android.util.Pair p2) {}
    public static boolean closePreloadScheduler() { return false; }
    public static boolean closePreloadSchedulerPoints(Object p0) { return false; }
    public static boolean closePreloadSchedulerJob(String p0) { return false; }
    public static String getString(com.alibaba.fastjson.JSONObject p0, String p1) { return null; }
    public static android.net.Uri parseUrl(String p0) { return null; }
    public String getSpm(Object p0, String p1) { return null; }
    public static boolean isAppPermissionOPen(Object p0) { return false; }
}
