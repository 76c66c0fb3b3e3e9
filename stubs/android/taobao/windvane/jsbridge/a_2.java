package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane helper class android.taobao.windvane.jsbridge.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static void f(Throwable e, Object msg, String tag) { android.util.Log.e(tag, String.valueOf(msg) + (e == null ? "" : e.getMessage()), e); }
    public static void h(Object... p) { sbcat(p); }
    public static void i(StringBuilder sb, Object value, String tag) { android.util.Log.d(tag, sb.append(value).toString()); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
