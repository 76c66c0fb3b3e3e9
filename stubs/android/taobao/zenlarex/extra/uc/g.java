package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.g (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class g {
    @SuppressWarnings("unchecked")
    public static <K, V> java.util.HashMap<K, V> b(Object... kv) { return pairs(new java.util.HashMap(), kv); }
    public static String c(Object... p) { return sbcat(p).toString(); }

    private static <M extends java.util.Map> M pairs(M m, Object... kv) {
        int i = kv.length % 2 == 1 && kv[0] instanceof Integer ? 1 : 0;
        for (; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
