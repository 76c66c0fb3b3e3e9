package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.StringJoinHelper: only what the app calls.
public class StringJoinHelper {
    public static String join(String p0, String p1, String p2, String p3, String p4) { return null; }
}
