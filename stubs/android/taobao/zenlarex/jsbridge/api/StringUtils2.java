package android.taobao.zenlarex.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.zenlarex.jsbridge.api.StringUtils2: only what the app calls.
public class StringUtils2 {
    public static void concat(Object p0, String p1, String p2) {  }
}
