package android.taobao.zenlarex.export.prerender;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.export.prerender.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static void b(Object msg, Object value, int level, boolean always) { android.util.Log.println(android.util.Log.DEBUG, "ZenlaRex", String.valueOf(msg) + value); }
}
