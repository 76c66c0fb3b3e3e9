// Stand-in for the APM SDK class DataLoggerUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.logger;

import android.util.Log;

public class DataLoggerUtils {
    public static void log(String tag, Object... values) {
        Log.d("DataLoggerUtils", tag + " " + java.util.Arrays.toString(values));
    }

    public static void logEvent(String tag, Object target, String event, String detail, long time) {
        Log.d("DataLoggerUtils", tag + " " + event + " " + detail + " at " + time);
    }
}
