package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane helper class android.taobao.windvane.extra.performance.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static String a(String s, int begin, int endTrim) { return s.substring(begin, s.length() - endTrim); }
}
