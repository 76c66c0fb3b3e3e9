package android.taobao.zenlarex.file;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.file.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static android.content.Intent a(String k1, String v1, String k2, String v2) { return new android.content.Intent().putExtra(k1, v1).putExtra(k2, v2); }
    public static String b(String s, int endOffset, int begin) { return s.substring(begin, s.length() + endOffset); }
    public static java.util.HashMap c(Object... kv) { return pairs(new java.util.HashMap(), kv); }

    private static <M extends java.util.Map> M pairs(M m, Object... kv) {
        int i = kv.length % 2 == 1 && kv[0] instanceof Integer ? 1 : 0;
        for (; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
