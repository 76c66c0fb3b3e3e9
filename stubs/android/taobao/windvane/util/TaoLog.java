package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.TaoLog: the container's log: lines go to the log implementation the app sets (TLogImpl), else to android.util.Log.
public class TaoLog {
    private static volatile android.taobao.windvane.extra.log.TLogImpl impl;

    public static void setImpl(android.taobao.windvane.extra.log.TLogImpl logImpl) { impl = logImpl; }

    /** Whether logging is on: it is, for every level. */
    public static boolean getLogStatus() { return true; }

    private static void log(int priority, String tag, String msg) {
        android.taobao.windvane.extra.log.TLogImpl l = impl;
        if (l != null) {
            l.log(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag == null ? "WindVane" : tag, msg == null ? "" : msg);
        }
    }

    public static void d(String tag, String msg) { log(android.util.Log.DEBUG, tag, msg); }
    public static void i(String tag, String msg) { log(android.util.Log.INFO, tag, msg); }
    public static void w(String tag, String msg) { log(android.util.Log.WARN, tag, msg); }
    public static void e(String tag, String msg) { log(android.util.Log.ERROR, tag, msg); }
    public static void e(String tag, String msg, Exception e) { log(android.util.Log.ERROR, tag, msg + '\n' + android.util.Log.getStackTraceString(e)); }
}
