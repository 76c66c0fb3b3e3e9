package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.b (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b {
    public static java.util.HashMap d(Object... kv) { return pairs(new java.util.HashMap(), kv); }

    private static <M extends java.util.Map> M pairs(M m, Object... kv) {
        int i = kv.length % 2 == 1 && kv[0] instanceof Integer ? 1 : 0;
        for (; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
