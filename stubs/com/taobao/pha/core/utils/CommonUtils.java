// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.CommonUtils. The engine itself is not here.
package com.taobao.pha.core.utils;

public class CommonUtils {
    public static <T> T MD5(String p0) { return null; }
    public static <T> T assembleUserAgent() { return null; }
    public static <T> T dp2px(int p0) { return null; }
    public static <T> T dpToRpx(int p0) { return null; }
    public static <T> T getAppVersionName() { return null; }
    public static <T> T getContentTypeFromUrl(String p0) { return null; }
    public static java.util.Map getCookie(String p0) { return null; }
    public static <T> T getErrorMsg(Object p0) { return null; }
    public static String getEventScriptString(Object p0, String p1) { return null; }
    public static String getEventScriptString(String p0, Object p1, Object p2) { return null; }
    public static String getPagePid(Object p0) { return null; }
    public static int getScreenWidth() { return 0; }
    public static com.taobao.pha.core.tabcontainer.ITabContainer getTabContainer(Object p0) { return null; }
    public static String getUrlKey(Object p0) { return null; }
    public static <T> T inputStreamToString(Object p0) { return null; }
    public static boolean isApkDebug() { return false; }
    public static <T> T parseColor(String p0) { return null; }
    public static Integer parseWebColor(String p0) { return null; }
    /** Pixels to density-independent pixels on this screen, rounded. */
    public static int px2dip(int px) { return Math.round(px / android.content.res.Resources.getSystem().getDisplayMetrics().density); }
    public static <T> T tabAnimationTypeByString(String p0) { return null; }
}
