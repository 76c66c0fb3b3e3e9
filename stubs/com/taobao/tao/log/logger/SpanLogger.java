// Stand-in for the TLog logging SDK class SpanLogger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.logger;

import android.util.Log;

import com.taobao.opentracing.api.Span;

public class SpanLogger {
    public void startSpan(Span span) {
    }

    public void debugLog(Span span, String log) {
    }

    public void releaseLog(Span span, String log) {
    }

    public static void logSpan(Object value) {
        Log.d("SpanLogger", "logSpan: " + String.valueOf(value));
    }
}
