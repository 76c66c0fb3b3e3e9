package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.TextSlicer: the substring from begin to end.
public class TextSlicer {
    public static String slice(String s, int begin, int end) { return s.substring(begin, end); }
}
