package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.c (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c {
    public static android.content.Intent a(String k, String v) { return new android.content.Intent().putExtra(k, v); }
}
