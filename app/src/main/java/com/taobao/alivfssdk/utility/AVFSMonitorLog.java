/*
 * Formats log lines for monitoring modules. Each public method joins its varargs into one string
 * with concatMessage, then passes that string to android.util.Log with the module name as the tag,
 * plus any throwable, and returns Log's result.
 */
package com.taobao.alivfssdk.utility;

import android.util.Log;

public class AVFSMonitorLog {

    public static int w(final String monitorModule, Object... msg) {
        return Log.e(monitorModule, concatMessage(msg));
    }

    public static int e(final String monitorModule, Throwable t, Object... msg) {
        return Log.e(monitorModule, concatMessage(msg), t);
    }

    public static int w(final String monitorModule, Throwable t, Object... msg) {
        return Log.w(monitorModule, concatMessage(msg), t);
    }

    public static int e(final String monitorModule, Object... msg) {
        return Log.e(monitorModule, concatMessage(msg));
    }

    public static int d(final String monitorModule, Object... msg) {
        return Log.d(monitorModule, concatMessage(msg));
    }

    /**
     * Appends every element in order with no separator, so a null element becomes "null" and {"a",
     * 1} gives "a1"; a null array yields a null message, not an empty one.
     */
    private static String concatMessage(Object[] msg) {
        String message = null;
        if (msg != null) {
            StringBuffer buffer = new StringBuffer();
            final int length = msg.length;
            for (int i = 0; i < length; i++) {
                buffer.append(msg[i]);
            }
            message = buffer.toString();
        }
        return message;
    }
}
