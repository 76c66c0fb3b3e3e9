package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane helper class android.taobao.windvane.extra.uc.b_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class b_2 {
    public static java.util.HashSet b() { return new java.util.HashSet(); }
}
