package android.taobao.windvane.thread;

// Stand-in for the WindVane web container class android.taobao.windvane.thread.StringUtil: only what the app calls.
public class StringUtil {
    public static Object appendCounter(java.util.concurrent.atomic.AtomicInteger p0, Object p1) { return null; }
    public static void putString(android.content.SharedPreferences p0, String p1, String p2) {  }
}
