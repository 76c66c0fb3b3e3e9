package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.StringConcatHelper: only what the app calls.
public class StringConcatHelper {
    public static Object appendAndBuild(Object p0, String p1, String p2) { return null; }
    public static String concat(String p0, String p1) { return null; }
    public static Object c(String p0, String p1) { return null; }
    public static java.util.List newList() { return null; }
}
