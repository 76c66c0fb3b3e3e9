package android.taobao.zenlarex.extra.performance;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.performance.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static String a(String s, int begin, int endTrim) { return s.substring(begin, s.length() - endTrim); }
    public static boolean c(String path) { return path != null && new java.io.File(path).exists(); }
}
