package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.MarqueeAdapter2: only what the app calls.
public class MarqueeAdapter2 {
    public static void describeType(Object p0, Object p1) {  }
}
