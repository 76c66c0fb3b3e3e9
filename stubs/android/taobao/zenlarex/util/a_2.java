package android.taobao.zenlarex.util;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.util.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static String a(String namespace, String key, String def) { return com.taobao.orange.OrangeConfig.getInstance().getConfig(namespace, key, def); }
    public static String b(long time, java.text.SimpleDateFormat f) { return f.format(new java.util.Date(time)); }
    public static StringBuilder c(Object... p) { return sbcat(p); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
