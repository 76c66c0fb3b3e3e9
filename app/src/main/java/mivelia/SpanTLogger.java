package mivelia;

import android.taobao.zenlarex.extra.uc.e;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

/**
 * Writes span logs to TLog under the "MiveLia" tag, with trace context prefixed for FalcoSpan
 * instances.
 */
public final class SpanTLogger extends SpanLogger {
    /**
     * When InstrumentAPI.support accepts a method's key, that method forwards its arguments to
     * this hook and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private void writeLog(Span span, String logcon, LogLevel logLevel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, span, logcon, logLevel});
        } else if (logLevel != LogLevel.D || TLogInitializer.getInstance().isDebugable()) {
            // Arguments follow DispatchTask's constructor order of kind, message, span, level; its
            // kind-0 branch casts target to Span and extra to LogLevel.
            TLogThreadPool.getInstance().execute(new DispatchTask(0, logcon, span, logLevel));
        } else {
            // On a non-debuggable setup, debug logs skip writeMiveLia. They reach only the
            // interceptors and logcat, without the trace prefix.
            String tag = String.valueOf(2);
            TLogInterceptorManager.onWriteRawLog(logLevel, LogCategory.MiveLia, "MiveLia", tag, logcon);
            TLog.toLogcat(logLevel, "MiveLia", tag, logcon);
        }
    }

    @Override
    public final void debugLog(Span span, String logcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, span, logcon});
        } else {
            writeLog(span, logcon, LogLevel.D);
        }
    }

    @Override
    public final void releaseLog(Span span, String logcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, span, logcon});
        } else {
            writeLog(span, logcon, LogLevel.I);
        }
    }

    @Override
    public final void startSpan(Span span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, span});
        } else {
            // Without the hook, starting a span is left entirely to SpanLogger.
            super.startSpan(span);
        }
    }

    /**
     * Called from DispatchTask's kind-0 branch. A null or non-Falco span gets the message with no
     * trace fields.
     */
    public static void writeMiveLia(Span span, String logcon, LogLevel logLevel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // Unlike the instance methods, this static form puts no receiver in the argument
            // array.
            surgeon.surgeon$dispatch("5", new Object[]{span, logcon, logLevel, 2});
            return;
        }
        String LOG_TAG = "MiveLia";
        StringBuilder sb = new StringBuilder();
        if (span != null && (span instanceof FalcoSpan)) {
            String traceId = span.context().toTraceId();
            String spanId = span.context().toSpanId();
            String identifier = ((FalcoSpan) span).getModule();
            String stage = span.getBaggageItem("_stage");
            // A span without the "_stage" baggage item is logged with the stage "unknow".
            if (stage == null) {
                stage = "unknow";
            }
            // The four fields go to e.c with comma separators and a closing "|", ahead of logcon.
            e.c(sb, traceId, ",", spanId, ",");
            e.c(sb, identifier, ",", stage, "|");
        }
        sb.append(logcon);
        TLogNative.writeLog(LogCategory.MiveLia, logLevel, LOG_TAG, String.valueOf(2), sb.toString());
    }
}
