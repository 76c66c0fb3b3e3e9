// Stand-in for the network SDK class anet.channel.util.ALog: the SDK's log. Messages go to the logger the
// app sets (ALog.ILog) or else to android.util.Log; key/value pairs are appended as "k=v".
package anet.channel.util;

import android.util.Log;

public class ALog {
    private static volatile ILog log;
    private static volatile boolean printLog = true;
    private static volatile boolean useTlog;

    public interface Level {
        int V = 0;
        int D = 1;
        int I = 2;
        int W = 3;
        int E = 4;
    }

    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable t);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);

        boolean isPrintLog(int level);

        boolean isValid();

        void setLogLevel(int level);
    }

    public static void setLog(ILog logger) {
        log = logger;
    }

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    /** Whether the SDK writes through the tlog file log; there is none here, so the messages still go
     *  to the logger set or to android.util.Log, and only the choice is kept. */
    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isPrintLog(int level) {
        ILog l = log;
        if (l != null && l.isValid()) {
            return l.isPrintLog(level);
        }
        return printLog;
    }

    private static String format(String msg, String seq, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                sb.append(' ').append(kvs[i]).append('=').append(kvs[i + 1]);
            }
            if (kvs.length % 2 == 1) {
                sb.append(' ').append(kvs[kvs.length - 1]);
            }
        }
        return sb.toString();
    }

    private static void out(int level, String tag, String text, Throwable t) {
        ILog l = log;
        String tg = tag == null ? "ANet" : tag;
        if (l != null && l.isValid()) {
            switch (level) {
                case Level.D: l.d(tg, text); break;
                case Level.I: l.i(tg, text); break;
                case Level.W: if (t != null) l.w(tg, text, t); else l.w(tg, text); break;
                default: if (t != null) l.e(tg, text, t); else l.e(tg, text); break;
            }
            return;
        }
        if (!printLog) {
            return;
        }
        switch (level) {
            case Level.D: Log.d(tg, text, t); break;
            case Level.I: Log.i(tg, text, t); break;
            case Level.W: Log.w(tg, text, t); break;
            default: Log.e(tg, text, t); break;
        }
    }

    public static void d(String tag, String msg, String seq, Object... kvs) {
        out(Level.D, tag, format(msg, seq, kvs), null);
    }

    public static void d(String msg, String seq, Object... kvs) {
        out(Level.D, null, format(msg, seq, kvs), null);
    }

    public static void i(String tag, String msg, String seq, Object... kvs) {
        out(Level.I, tag, format(msg, seq, kvs), null);
    }

    public static void i(String msg, String seq, Object... kvs) {
        out(Level.I, null, format(msg, seq, kvs), null);
    }

    public static void w(String tag, String msg, String seq, Object... kvs) {
        out(Level.W, tag, format(msg, seq, kvs), null);
    }

    public static void w(String msg, String seq, Object... kvs) {
        out(Level.W, null, format(msg, seq, kvs), null);
    }

    public static void w(String tag, String msg, String seq, Throwable t, Object... kvs) {
        out(Level.W, tag, format(msg, seq, kvs), t);
    }

    public static void e(String tag, String msg, String seq, Object... kvs) {
        out(Level.E, tag, format(msg, seq, kvs), null);
    }

    /** Also the (message, seq, throwable[, kvs]) and (tag, message, throwable) forms. */
    public static void e(String msg, String seq, Object... kvs) {
        Throwable t = null;
        Object[] rest = kvs;
        if (kvs != null && kvs.length > 0 && kvs[0] instanceof Throwable) {
            t = (Throwable) kvs[0];
            rest = new Object[0];
        }
        out(Level.E, null, format(msg, seq, rest), t);
    }

    public static void e(String tag, String msg, String seq, Throwable t, Object... kvs) {
        out(Level.E, tag, format(msg, seq, kvs), t);
    }
}
