/*
 * Routes span logs into the native log store. Release logs, and debug logs when the log
 * initializer reports a debuggable build, go through the log thread pool. There each line gets a
 * prefix of trace id, span id, module and stage when the span is a FalcoSpan. Debug logs in a
 * non-debuggable build skip the pool and the prefix. They go synchronously to the log interceptors
 * and logcat only.
 */
package com.alibaba.wireless.opentracing.log;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogNative;
import com.taobao.tao.log.interceptor.TLogInterceptorManager;
import com.taobao.tao.log.logger.SpanLogger;
import com.taobao.tao.log.utils.TLogThreadPool;

public class CbuSpanLogger extends SpanLogger {
    public CbuSpanLogger() {
        super();
    }

    @Override
    public void startSpan(Span span) {
        super.startSpan(span);
    }

    @Override
    public void debugLog(Span span, String log) {
        // Debug messages use level D, which is the level writeLog treats specially.
        writeLog(span, log, LogLevel.D);
    }

    @Override
    public void releaseLog(Span span, String log) {
        writeLog(span, log, LogLevel.I);
    }

    private void writeLog(final Span span, final String log, final LogLevel level) {

        // Debug output in a non-debuggable build never reaches TLogNative; it is handed to
        // interceptors and logcat on the calling thread, without span fields.
        if (level == LogLevel.D && !TLogInitializer.getInstance().isDebugable()) {
            String logId = String.valueOf(2);
            TLogInterceptorManager.onWriteRawLog(level, LogCategory.MiveLia, "MiveLia", logId, log);
            TLog.toLogcat(level, "MiveLia", logId, log);
            return;
        }

        // Writing happens off the caller's thread; any exception, including a bad cast of the
        // stage baggage, is caught and printed here.
        TLogThreadPool.getInstance().execute(() -> {
            try {
                write(span, log, level, 2);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });

    }

    private static void write(Span span, String log, LogLevel level, int logId) {
        StringBuilder sb = new StringBuilder();
        // Spans that are null or not FalcoSpan get no prefix, so only the raw text is written. A
        // FalcoSpan produces lines such as "t1,s1,net,unknow|hello".
        if (span != null && span instanceof FalcoSpan) {
            final String traceId = span.context().toTraceId();
            final String spanId = span.context().toSpanId();
            final String module = ((FalcoSpan) span).getModule();
            // Stage comes from the "_stage" baggage item and falls back to "unknow" when absent.
            final Object bizData = span.getBaggageItem("_stage");
            String stage = "unknow";
            if (bizData != null) {
                stage = (String) bizData;
            }

            sb.append(traceId).append(",");
            sb.append(spanId).append(",");
            sb.append(module).append(",");
            sb.append(stage).append("|");

        }

        sb.append(log);

        TLogNative.writeLog(LogCategory.MiveLia, level, "MiveLia", String.valueOf(logId), sb.toString());
    }
}
