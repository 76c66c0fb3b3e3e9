package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVLog: only what the app calls.
public class WVLog {
    public static void e(String p0, Exception p1, String p2) {  }
}
