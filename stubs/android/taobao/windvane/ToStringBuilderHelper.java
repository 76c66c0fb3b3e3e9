package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.ToStringBuilderHelper: only what the app calls.
public class ToStringBuilderHelper {
    public static Object finish(Object p0, boolean p1, char p2) { return null; }
    public static java.util.Map newMap() { return null; }
}
