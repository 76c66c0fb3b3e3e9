package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringUtils2: only what the app calls.
public class StringUtils2 {
    public static String appendAll(Object p0, String p1, String p2) { return null; }
    public static void concat(Object p0, String p1, String p2) {  }
}
