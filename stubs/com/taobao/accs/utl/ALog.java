// Stand-in for the ACCS push-channel SDK class ALog: its logger, writing to android.util.Log
// (message followed by key/value pairs).
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {

    public enum Level {
        V, D, I, W, E, L
    }

    private static volatile boolean printLog = true;
    private static volatile boolean useTlog;

    private static String text(String msg, Object... kv) {
        if (kv == null || kv.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]);
            if (i + 1 < kv.length) {
                sb.append(':').append(kv[i + 1]);
            }
        }
        return sb.toString();
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static void setEnableTLog(boolean enable) {
        useTlog = enable;
    }

    public static boolean isPrintLog(Level level) {
        return printLog;
    }

    public static void d(String tag, String msg, Object... kv) {
        if (printLog) {
            Log.d(tag, text(msg, kv));
        }
    }

    public static void i(String tag, String msg, Object... kv) {
        if (printLog) {
            Log.i(tag, text(msg, kv));
        }
    }

    public static void w(String tag, String msg, Object... kv) {
        Log.w(tag, text(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, text(msg, kv));
    }

    public static void e(String tag, String msg, Throwable tr, Object... kv) {
        Log.e(tag, text(msg, kv), tr);
    }
}
