/*
 * Records one render flow as named stages on a single tracing span. initSpan opens the span and
 * sets started. Each track method then writes a log marker, closes the previous stage and opens
 * its own, and trackEnd logs a reason and finishes the span. The expected chain is: a fetch call
 * (request, asset or cache) opens FetchProtocol, then trackCreateRenderFromProtocol,
 * trackParseProtocol and trackRender each hand off to the next stage. Every track method returns
 * at once while started is false, and the two atomic flags let later calls skip the fetch-stage
 * start and the important-node log.
 */
package com.alibaba.wireless.cybertron.monitor;

import android.text.TextUtils;

import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogNative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渲染流程埋点，正常的计算渲染流程应该是一条直线，见StageName所定义的
 * 未调用initSpan时不进行埋点
 */
public final class CyberTTracingImpl implements CyberTTracing {

    /**
     * Built by initSpan and null until then; trackEnd finishes it but does not clear the field, so
     * getSpan still returns it afterwards.
     */
    public FalcoAbilitySpan span;

    /**
     * Checked first by every track method; initSpan sets it and trackEnd clears it, so a later
     * initSpan reopens tracking on a new span.
     */
    public boolean started = false;

    /**
     * 是否开始获取了Protocol
     */
    public final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    /**
     * 是否已记录关键点日志
     */
    public final AtomicBoolean importantNodeLogged = new AtomicBoolean(false);

    @Override
    public final FalcoSpan getSpan() {
        return this.span;
    }

    @Override
    public final void initSpan(String pageType, SpanContext parentContext) {
        // A null or empty pageType falls back to "Activity", e.g. initSpan(null, null) gives a
        // builder with "Cyberton" and "Activity" and no parent.
        String name = TextUtils.isEmpty(pageType) ? "Activity" : pageType;
        o tracer = o.a_2.a;
        o.b_2 startSpanBuilder = tracer.new b_2("Cyberton", name);
        if (parentContext != null) {
            startSpanBuilder.asChildOf(parentContext);
        }
        span = startSpanBuilder.startAbilitySpan();
        // Set only after the span is assigned, so a track method that sees started as true on this
        // thread has a span to use.
        started = true;
    }

    @Override
    public final void trackCreateRenderFromProtocol() {
        // 没init
        if (!started) {
            return;
        }
        // Each transition runs in the same order: log the marker, finish the previous stage, start
        // the next one.
        span.releaseLog(StageName.CreateRenderFromProtocol);
        span.customStage(StageName.FetchProtocol).finish(null);
        span.customStage(StageName.CreateRenderFromProtocol).start(null);
    }

    @Override
    public final void trackEnd(String reason) {
        // 没init
        if (!started) {
            return;
        }

        // A null reason becomes "", so releaseLog always receives a string.
        reason = TextUtils.isEmpty(reason) ? "" : reason;
        span.releaseLog(reason);
        span.finish();
        // fetchStarted and importantNodeLogged keep their values here; only started is cleared.
        started = false;
    }

    @Override
    public final void trackFetchProtocol() {
        // 没init
        if (!started) {
            return;
        }
        // The three fetch methods differ only in this log text: whichever runs first opens
        // FetchProtocol, and later ones only log.
        span.releaseLog("GetProtocolFromRequest");
        if (!fetchStarted.get()) {
            fetchStarted.set(true);
            span.customStage(StageName.FetchProtocol).start(null);
        }
    }

    @Override
    public final void trackGetProtocolFromAsset() {
        // 没init
        if (!started) {
            return;
        }
        span.releaseLog("GetProtocolFromAsset");
        if (!fetchStarted.get()) {
            fetchStarted.set(true);
            span.customStage(StageName.FetchProtocol).start(null);
        }
    }

    @Override
    public final void trackGetProtocolFromCache() {
        // 没init
        if (!started) {
            return;
        }
        span.releaseLog("GetProtocolFromCache");
        if (!fetchStarted.get()) {
            fetchStarted.set(true);
            span.customStage(StageName.FetchProtocol).start(null);
        }
    }

    @Override
    public final void trackImportantNodeEnd() {
        if (!started) {
            return;
        }
        // Only the first call after initSpan writes; later calls return here.
        if (importantNodeLogged.get()) {
            return;
        }
        // Writes the span's toString to TLog with the fixed category, level, tag and code shown.
        TLogNative.writeLog(LogCategory.MiveLia, LogLevel.I, "MiveLia", "103", span.toString());
        importantNodeLogged.set(true);
    }

    @Override
    public final void trackListComponentData() {
        // 没init
        if (!started) {
            return;
        }
        // ListComponentData starts without finishing another stage, and no method here finishes
        // it, so it runs beside the main chain.
        span.releaseLog(StageName.ListComponentData);
        span.customStage(StageName.ListComponentData).start(null);
    }

    @Override
    public final void trackParseProtocol() {
        // 没init
        if (!started) {
            return;
        }
        span.releaseLog(StageName.ParseProtocol);
        // Closes the stage opened by trackCreateRenderFromProtocol before parsing starts.
        span.customStage(StageName.CreateRenderFromProtocol).finish(null);
        span.customStage(StageName.ParseProtocol).start(null);

    }

    @Override
    public final void trackRender() {
        // 没init
        if (!started) {
            return;
        }
        span.releaseLog(StageName.Render);
        // Closes ParseProtocol, so trackParseProtocol is expected to run before this.
        span.customStage(StageName.ParseProtocol).finish(null);
        span.customStage(StageName.Render).start(null);
    }

    /**
     * Names of the stages passed to customStage and releaseLog.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StageName {
        String FetchProtocol = "FetchProtocol";
        String ParseProtocol = "ParseProtocol";
        String CreateRenderFromProtocol = "CreateRenderFromProtocol";
        String Render = "Render";
        String CreateView = "CreateView";
        String BindView = "BindView";
        String ListComponentData = "ListComponentData";
    }
}
