package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.TextSlicer: only what the app calls.
public class TextSlicer {
    public static Object slice(String p0, int p1, int p2) { return null; }
}
