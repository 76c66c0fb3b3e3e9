package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.ConcatUtils: only what the app calls.
public class ConcatUtils {
    public static StringBuilder builder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
