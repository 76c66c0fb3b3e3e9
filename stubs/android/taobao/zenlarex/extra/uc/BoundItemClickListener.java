package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.BoundItemClickListener: only what the app calls.
public class BoundItemClickListener {
    public static Object getItem(java.util.List p0, int p1) { return null; }
}
