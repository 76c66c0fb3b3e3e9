package android.taobao.windvane.export.prerender;

// Stand-in for the WindVane helper class android.taobao.windvane.export.prerender.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static java.util.LinkedHashMap a(Object... kv) { return pairs(new java.util.LinkedHashMap(), kv); }
    public static void b(Object msg, Object value, int level, boolean always) { android.util.Log.println(android.util.Log.DEBUG, "ZenlaRex", String.valueOf(msg) + value); }

    private static <M extends java.util.Map> M pairs(M m, Object... kv) {
        int i = kv.length % 2 == 1 && kv[0] instanceof Integer ? 1 : 0;
        for (; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
