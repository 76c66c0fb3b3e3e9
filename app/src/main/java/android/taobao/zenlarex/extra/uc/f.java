package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.f (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do. It lives here beside the tree's DataTrack, which a helper answers.
public class f {
    /** A map of the two pairs, made with room for the count given. */
    public static java.util.HashMap<String, String> a(int size, String key1, String value1, String key2, String value2) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>(Math.max(size, 2));
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Puts the two pairs into the tracking arguments and answers the app's tracker, to send them with. */
    public static com.alibaba.wireless.ut.DataTrack a(java.util.HashMap<String, String> args, String key1, String value1, String key2, String value2) {
        args.put(key1, value1);
        args.put(key2, value2);
        return com.alibaba.wireless.ut.DataTrack.getInstance();
    }

    public static String b(Object... p) { return sbcat(p).toString(); }
    /** A map of one entry. */
    public static java.util.HashMap<String, String> b(String key, String value) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put(key, value);
        return map;
    }
    public static void c(long start, Object target, String method, String key) { android.util.Log.d("ZenlaRex", method + "(" + key + ") " + (System.currentTimeMillis() - start) + "ms on " + target); }

    private static StringBuilder sbcat(Object... p) {
        int i = 0;
        StringBuilder sb;
        if (p.length > 0 && p[0] instanceof StringBuilder) { sb = (StringBuilder) p[0]; i = 1; } else sb = new StringBuilder();
        for (; i < p.length; i++) sb.append(p[i]);
        return sb;
    }
}
