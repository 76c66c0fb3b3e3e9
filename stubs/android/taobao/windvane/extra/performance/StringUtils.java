package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.StringUtils: only what the app calls.
public class StringUtils {
    public static Object substring(String p0, int p1, int p2) { return null; }
}
