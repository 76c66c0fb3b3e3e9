package android.taobao.zenlarex.thread;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.thread.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static String b(java.util.concurrent.atomic.AtomicInteger n, StringBuilder sb) { return sb.append(n.getAndIncrement()).toString(); }
    public static void c(android.content.SharedPreferences sp, String k, String v) { sp.edit().putString(k, v).apply(); }
}
