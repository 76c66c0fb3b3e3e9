package android.taobao.windvane.config;

// Stand-in for the WindVane helper class android.taobao.windvane.config.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static boolean c(java.util.Map m, String key, String expected) { return m != null && expected.equals(String.valueOf(m.get(key))); }
}
