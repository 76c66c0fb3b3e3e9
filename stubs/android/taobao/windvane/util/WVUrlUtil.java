package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.WVUrlUtil: only what the app calls.
public class WVUrlUtil {
    public static String getParamVal(String p0, String p1) { return null; }
    public static boolean isCommonUrl(String p0) { return false; }
}
