package android.taobao.windvane.extra.jsbridge;

// Stand-in for the WindVane helper class android.taobao.windvane.extra.jsbridge.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static android.os.HandlerThread a(String name) { android.os.HandlerThread t = new android.os.HandlerThread(name); t.start(); return t; }
    public static java.util.HashMap b(Object... kv) { return pairs(new java.util.HashMap(), kv); }

    private static <M extends java.util.Map> M pairs(M m, Object... kv) {
        int i = kv.length % 2 == 1 && kv[0] instanceof Integer ? 1 : 0;
        for (; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
