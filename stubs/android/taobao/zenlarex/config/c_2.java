package android.taobao.zenlarex.config;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.config.c_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c_2 {
    public static void c(Object msg, Throwable e, String tag) { android.util.Log.e(tag, String.valueOf(msg), e); }
}
