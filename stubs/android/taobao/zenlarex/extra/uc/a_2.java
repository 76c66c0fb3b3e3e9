package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static Object a(java.util.List list, int i) { return list.get(i); }
}
