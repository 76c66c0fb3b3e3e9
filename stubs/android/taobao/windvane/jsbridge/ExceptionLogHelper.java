package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.ExceptionLogHelper: only what the app calls.
public class ExceptionLogHelper {
    public static void logException(Exception p0, Object p1, String p2) {  }
}
