package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.StringSlicer: substrings: substring(s, begin, end); slice(s, flags, n) is a builder of the text without its last n characters (flags is not used).
public class StringSlicer {
    public static StringBuilder slice(String s, int flags, int dropFromEnd) {
        return new StringBuilder(s.substring(0, Math.max(0, s.length() - dropFromEnd)));
    }

    public static String substring(String s, int begin, int end) { return s.substring(begin, end); }
}
