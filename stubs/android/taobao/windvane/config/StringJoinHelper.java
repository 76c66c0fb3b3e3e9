package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.StringJoinHelper: only what the app calls.
public class StringJoinHelper {
    public static String join(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }
}
