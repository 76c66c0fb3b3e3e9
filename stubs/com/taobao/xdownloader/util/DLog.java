// Stand-in for the downloader SDK class com.taobao.xdownloader.util.DLog: the downloader's log with
// key/value pairs, written to android.util.Log.
package com.taobao.xdownloader.util;

import android.util.Log;

public class DLog {
    private static String text(String msg, String seq, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                sb.append(' ').append(kvs[i]).append('=').append(kvs[i + 1]);
            }
        }
        return sb.toString();
    }

    public static boolean isPrintLog(int level) {
        return true;
    }

    public static void v(String tag, String msg, String seq, Object... kvs) {
        Log.v(tag, text(msg, seq, kvs));
    }

    public static void d(String tag, String msg, String seq, Object... kvs) {
        Log.d(tag, text(msg, seq, kvs));
    }

    public static void i(String tag, String msg, String seq, Object... kvs) {
        Log.i(tag, text(msg, seq, kvs));
    }

    public static void w(String tag, String msg, String seq, Object... kvs) {
        Log.w(tag, text(msg, seq, kvs));
    }

    public static void e(String tag, String msg, String seq, Object... kvs) {
        Log.e(tag, text(msg, seq, kvs));
    }
}
