package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.MarqueeAdapter2: only what the app calls.
public class MarqueeAdapter2 {
    public static Object costSince(long p0, long p1) { return null; }
}
