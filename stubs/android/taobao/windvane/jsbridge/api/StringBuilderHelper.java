package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringBuilderHelper: only what the app calls.
public class StringBuilderHelper {
    public static Object build(Object p0, String p1, String p2) { return null; }
}
