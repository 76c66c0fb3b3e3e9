package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane helper class android.taobao.windvane.jsbridge.b (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b {
    public static String a(Object... p) { return sbcat(p).toString(); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
