package android.taobao.zenlarex.util;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.util.b_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b_2 {
    public static boolean b(String namespace, String key, String def, String expected) { return expected.equals(com.taobao.orange.OrangeConfig.getInstance().getConfig(namespace, key, def)); }
}
