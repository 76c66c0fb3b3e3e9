// Stand-in for the downloader SDK class com.taobao.downloader.util.Log: the downloader's log, with "{}"
// placeholders filled from the arguments, written to android.util.Log.
package com.taobao.downloader.util;

import com.taobao.downloader.Configuration;

public class Log {
    private static final String PREFIX = "Downloader.";

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        while ((at = msg.indexOf("{}", from)) >= 0 && i < args.length) {
            sb.append(msg, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        return sb.toString();
    }

    public static void debug(String tag, String msg, Object... args) {
        if (Configuration.logDebugEnabled) {
            android.util.Log.d(PREFIX + tag, format(msg, args));
        }
    }

    public static void info(String tag, String msg, Object... args) {
        android.util.Log.i(PREFIX + tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        android.util.Log.w(PREFIX + tag, format(msg, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
