package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.FilterIdBuilder: only what the app calls.
public class FilterIdBuilder {
    public static Object build(Object p0, Object p1, Object p2) { return null; }
}
