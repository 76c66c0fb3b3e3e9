package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane helper class android.taobao.windvane.jsbridge.api.f (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class f {
    public static String b(String spmABC, String d) { return spmABC + "." + d; }
}
