package android.taobao.zenlarex.util;

// Stand-in for the WindVane web container class android.taobao.zenlarex.util.BoundItemClickListener: only what the app calls.
public class BoundItemClickListener {
    public static Object getConfig(String p0, String p1, String p2) { return null; }
}
