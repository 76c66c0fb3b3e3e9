// Stand-in for the TLog logging SDK class SpanLogger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.logger;

import android.util.Log;

public class SpanLogger {
    public void startSpan(Object span) {
    }

    public void debugLog(Object span, String log) {
    }

    public void releaseLog(Object span, String log) {
    }

    public static void logSpan(Object value) {
        Log.d("SpanLogger", "logSpan: " + String.valueOf(value));
    }
}
