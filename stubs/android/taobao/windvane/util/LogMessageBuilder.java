package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.LogMessageBuilder: only what the app calls.
public class LogMessageBuilder {
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
