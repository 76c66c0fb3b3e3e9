package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.ConfigStrings: only what the app calls.
public class ConfigStrings {
    public static Object appendAll(Object p0, String p1, String p2, String p3) { return null; }
}
