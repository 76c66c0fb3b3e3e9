package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.PathUtils: only what the app calls.
public class PathUtils {
    public static Object buildPath(String p0, String p1) { return null; }
    public static void concat(String p0, String p1) {  }
    public static Object join(String p0, String p1) { return null; }
}
