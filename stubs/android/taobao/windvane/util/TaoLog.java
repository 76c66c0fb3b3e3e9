package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.TaoLog: only what the app calls.
public class TaoLog {
    public static void d(String p0, String p1) {  }
    public static void e(String p0, String p1) {  }
    public static void e(String p0, String p1, Exception p2) {  }
    public static boolean getLogStatus() { return false; }
    public static void setImpl(android.taobao.windvane.extra.log.TLogImpl p0) {  }
    public static void w(String p0, String p1) {  }
}
