package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.ListUtils: only what the app calls.
public class ListUtils {
    public static Object getSafely(java.util.List p0, int p1) { return null; }
}
