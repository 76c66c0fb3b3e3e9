package android.taobao.zenlarex.jsbridge;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.jsbridge.b_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b_2 {
    public static android.os.Bundle a(String k1, String v1, String k2, String v2) { android.os.Bundle b = new android.os.Bundle(); b.putString(k1, v1); b.putString(k2, v2); return b; }
    public static String c(Object... p) { return sbcat(p).toString(); }
    public static StringBuilder d(Object... p) { return sbcat(p); }
    public static StringBuilder e(Object... p) { return sbcat(p); }
    public static void h(Object msg, Object value, String tag) { android.util.Log.d(tag, String.valueOf(msg) + value); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
