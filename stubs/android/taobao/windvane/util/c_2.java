package android.taobao.windvane.util;

// Stand-in for the WindVane helper class android.taobao.windvane.util.c_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c_2 {
    public static android.graphics.Matrix a(float sx, float sy) { android.graphics.Matrix m = new android.graphics.Matrix(); m.postScale(sx, sy); return m; }
    public static StringBuilder c(Object... p) { return sbcat(p); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
