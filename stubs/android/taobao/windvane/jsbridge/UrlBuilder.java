package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.UrlBuilder: only what the app calls.
public class UrlBuilder {
    public static String builderWith(String p0, String p1) { return null; }
    public static Object builder(String p0) { return null; }
    public static void build(String p0, String p1) {  }
    public static android.os.Bundle bundleOf(String p0, String p1, String p2, String p3) { return null; }
    public static String concat(String p0, String p1) { return null; }
    public static void concat(String p0, String p1, String p2) {  }
    public static Object createBuilder(String p0) { return null; }
    public static Object c(String p0, String p1, String p2) { return null; }
    public static String d(String p0) { return null; }
    public static Object e(String p0, String p1) { return null; }
    public static Object newBuilder(String p0) { return null; }
    public static Object newBuilder(String p0, String p1) { return null; }
    public static Object stringBuilderOf(String p0) { return null; }
    public static Object withSuffix(String p0, String p1) { return null; }
}
