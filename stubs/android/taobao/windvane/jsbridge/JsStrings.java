package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.JsStrings: only what the app calls.
public class JsStrings {
    public static Object appendAll(Object p0, String p1, String p2, String p3, String p4) { return null; }
}
