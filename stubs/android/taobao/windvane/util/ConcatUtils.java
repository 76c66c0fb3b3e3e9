package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.ConcatUtils: only what the app calls.
public class ConcatUtils {
    public static Object builder(String p0, String p1, String p2, String p3, String p4) { return null; }
}
