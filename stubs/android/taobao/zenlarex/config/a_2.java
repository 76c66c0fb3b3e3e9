package android.taobao.zenlarex.config;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.config.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static boolean c(java.util.Map m, String key, String expected) { return m != null && expected.equals(String.valueOf(m.get(key))); }
}
