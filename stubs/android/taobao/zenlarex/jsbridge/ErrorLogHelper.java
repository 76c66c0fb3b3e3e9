package android.taobao.zenlarex.jsbridge;

// Stand-in for the WindVane web container class android.taobao.zenlarex.jsbridge.ErrorLogHelper: only what the app calls.
public class ErrorLogHelper {
    public static void logError(Exception p0, Object p1, String p2) {  }
}
