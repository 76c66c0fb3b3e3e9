package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.MarqueeAdapter2: only what the app calls.
public class MarqueeAdapter2 {
    /** The time since the System.nanoTime() start, divided by unit (1000 gives microseconds). */
    public static long costSince(long startNanos, long unit) { return (System.nanoTime() - startNanos) / unit; }
}
