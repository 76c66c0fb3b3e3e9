package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.StringUtils: the text from begin, without its last dropFromEnd characters.
public class StringUtils {
    public static String substring(String s, int dropFromEnd, int begin) {
        return s.substring(begin, Math.max(begin, s.length() - dropFromEnd));
    }
}
