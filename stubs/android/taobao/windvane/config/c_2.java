package android.taobao.windvane.config;

// Stand-in for the WindVane helper class android.taobao.windvane.config.c_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c_2 {
    public static void c(Object msg, Throwable e, String tag) { android.util.Log.e(tag, String.valueOf(msg), e); }
}
