// Stand-in for the message SDK class com.taobao.message.kit.util.MsgLog (outside code, not in the tree):
// a second log of the SDK; it writes to the ILog set with setLog, else to android.util.Log.
package com.taobao.message.kit.util;

import android.util.Log;

public class MsgLog {

    /** Where the log lines go. */
    public interface ILog {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile ILog log;

    public static void setLog(ILog value) {
        log = value;
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
            }
        }
        return sb.toString();
    }

    public static void v(String tag, Object... parts) {
        ILog l = log;
        if (l != null) l.v(tag, join(parts)); else Log.v(tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        ILog l = log;
        if (l != null) l.d(tag, join(parts)); else Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        ILog l = log;
        if (l != null) l.i(tag, join(parts)); else Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        ILog l = log;
        if (l != null) l.w(tag, join(parts)); else Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        ILog l = log;
        if (l != null) l.e(tag, join(parts)); else Log.e(tag, join(parts));
    }
}
