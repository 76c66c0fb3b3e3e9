package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.b_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b_2 {
    public static java.util.HashSet b() { return new java.util.HashSet(); }
}
