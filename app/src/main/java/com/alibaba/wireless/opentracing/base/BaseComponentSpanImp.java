/*
 * Abstract span that wraps a business FalcoSpan and forwards every span operation to it, adding a
 * list of component life stages that subclasses open through putLifeStage. Each method first
 * checks the shared dispatcher slot and, when the dispatcher supports that method's key, returns
 * its result instead of delegating. The wrapper holds no timing, tag or baggage state of its own,
 * so all of these come from the wrapped span, and finishing the wrapper finishes the wrapped span.
 */
package com.alibaba.wireless.opentracing.base;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses must pass a span whose module and scene are set; they add lifecycle stages through
 * putLifeStage and get all other Span behaviour by delegation.
 */
public abstract  class BaseComponentSpanImp implements FalcoSpan {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stages already started by putLifeStage, in start order; checked so that a stage equal to one
     * already recorded is not started again.
     */
    protected ArrayList<FalcoStage> mComponentLifeStages = new ArrayList<>();
    /**
     * The span every call is forwarded to. It is set once in the constructor but is protected, so
     * subclasses may replace it.
     */
    protected FalcoSpan mBusinessSpan;
    private ConcurrentHashMap<String, FalcoSpan> mChildrenSpan = new ConcurrentHashMap<>();

    /**
     * The span is stored before validation. A span with a null module or scene throws
     * RuntimeException, so the object is never returned; a null span fails with
     * NullPointerException at getModule.
     */
    public BaseComponentSpanImp(FalcoSpan falcoSpan) {
        mBusinessSpan = falcoSpan;
        if (falcoSpan.getModule() == null || falcoSpan.getScene() == null) {
            throw new RuntimeException("module or scene neither be null");
        }
    }

    @Override
    public String getScene() {
        // The dispatcher is read into a local once, so the support check and the dispatch use the
        // same reference even if the static slot changes between them.
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (String) $surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mBusinessSpan.getScene();
    }

    @Override
    public String getModule() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (String) $surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mBusinessSpan.getModule();
    }

    @Override
    public void debugLog(String message) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, message});
            return;
        }
        // Both log levels go straight to the business span; the wrapper adds no prefix or
        // filtering.
        mBusinessSpan.debugLog(message);
    }

    @Override
    public void releaseLog(String message) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[]{this, message});
            return;
        }
        mBusinessSpan.releaseLog(message);
    }

    /**
     * Finishing the wrapper finishes the wrapped business span itself; the wrapper has no end of
     * its own.
     */
    @Override
    public void finish(String payload) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this, payload});
            return;
        }
        mBusinessSpan.finish(payload);
    }

    @Override
    public void finish(long endTime, String payload) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this, endTime, payload});
            return;
        }
        mBusinessSpan.finish(endTime,payload);
    }

    @Override
    public String getLayer() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            return (String) $surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mBusinessSpan.getLayer();
    }

    /**
     * Stages are created on the business span, so they belong to it rather than to this wrapper;
     * putLifeStage builds on this method.
     */
    @Override
    public FalcoStage customStage(String phaseName) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "8")) {
            return (FalcoStage) $surgeon.surgeon$dispatch("8", new Object[]{this, phaseName});
        }
        return mBusinessSpan.customStage(phaseName);
    }

    @Override
    public SpanContext context() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "9")) {
            return (SpanContext) $surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mBusinessSpan.context();
    }

    /**
     * Returns the business span's return value, not this wrapper. Chained calls such as
     * setTag(...).log(...) therefore continue on the wrapped span and skip this class's dispatch
     * checks.
     */
    @Override
    public Span setTag(String key, String value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "10")) {
            return (Span) $surgeon.surgeon$dispatch("10", new Object[]{this, key, value});
        }
        return mBusinessSpan.setTag(key, value);
    }

    @Override
    public Span setTag(String key, boolean value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "11")) {
            return (Span) $surgeon.surgeon$dispatch("11", new Object[]{this, key, value});
        }
        return mBusinessSpan.setTag(key, value);
    }

    @Override
    public Span setTag(String key, Number value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "12")) {
            return (Span) $surgeon.surgeon$dispatch("12", new Object[]{this, key, value});
        }
        return mBusinessSpan.setTag(key, value);
    }

    @Override
    public <VALUE> Span setTag(Tag<VALUE> tag, VALUE value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "13")) {
            return (Span) $surgeon.surgeon$dispatch("13", new Object[]{this, tag, value});
        }
        return mBusinessSpan.setTag(tag, value);
    }

    @Override
    public Span log(Map<String, ?> fields) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "14")) {
            return (Span) $surgeon.surgeon$dispatch("14", new Object[]{this, fields});
        }
        return mBusinessSpan.log(fields);
    }

    @Override
    public Span log(long timestampMicroseconds, Map<String, ?> fields) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "15")) {
            return (Span) $surgeon.surgeon$dispatch("15", new Object[]{this, timestampMicroseconds, fields});
        }
        return mBusinessSpan.log(timestampMicroseconds, fields);
    }

    @Override
    public Span log(String event) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "16")) {
            return (Span) $surgeon.surgeon$dispatch("16", new Object[]{this, event});
        }
        return mBusinessSpan.log(event);
    }

    @Override
    public Span log(long timestampMicroseconds, String event) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "17")) {
            return (Span) $surgeon.surgeon$dispatch("17", new Object[]{this, timestampMicroseconds, event});
        }
        return mBusinessSpan.log(timestampMicroseconds, event);
    }

    /**
     * Baggage set here is read back through getBaggageItem from the same wrapped span.
     */
    @Override
    public Span setBaggageItem(String key, String value) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "18")) {
            return (Span) $surgeon.surgeon$dispatch("18", new Object[]{this, key, value});
        }
        return mBusinessSpan.setBaggageItem(key, value);
    }

    @Override
    public String getBaggageItem(String key) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "19")) {
            return (String) $surgeon.surgeon$dispatch("19", new Object[]{this, key});
        }
        return mBusinessSpan.getBaggageItem(key);
    }

    @Override
    public Span setOperationName(String operationName) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "20")) {
            return (Span) $surgeon.surgeon$dispatch("20", new Object[]{this, operationName});
        }
        return mBusinessSpan.setOperationName(operationName);
    }

    /**
     * The no-argument and microsecond forms also just forward, so the wrapper's finish time is the
     * business span's finish time.
     */
    @Override
    public void finish() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "21")) {
            $surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        mBusinessSpan.finish();
    }

    @Override
    public void finish(long finishMicros) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "22")) {
            $surgeon.surgeon$dispatch("22", new Object[]{this, finishMicros});
            return;
        }
        mBusinessSpan.finish(finishMicros);
    }

    @Override
    public String operationName() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "23")) {
            return (String) $surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return mBusinessSpan.operationName();
    }

    @Override
    public Map<String, ?> tags() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "24")) {
            return (Map) $surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return mBusinessSpan.tags();
    }

    /**
     * Timing comes from the wrapped span; a dispatched result is cast to Long and unboxed.
     */
    @Override
    public long startTime() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "25")) {
            return (Long) $surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return mBusinessSpan.startTime();
    }

    @Override
    public long finishTime() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "26")) {
            return (Long) $surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return mBusinessSpan.finishTime();
    }

    /**
     * Asks customStage for the named stage. If the list already contains an equal stage, the
     * returned stage is handed back without being started; otherwise it is recorded and started
     * with a null argument. Whether a repeated name yields an equal stage depends on the business
     * span's customStage and on FalcoStage.equals.
     */
    protected FalcoStage  putLifeStage(String stageName){
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "27")) {
            return (FalcoStage) $surgeon.surgeon$dispatch("27", new Object[]{this, stageName});
        }
        FalcoStage customStage = customStage(stageName);
        // contains scans the whole list with equals, so its cost grows with the number of recorded
        // stages.
        if(mComponentLifeStages.contains(customStage)) {
            return customStage;
        }
        mComponentLifeStages.add(customStage);
        customStage.start(null);
        return customStage;
    }

    @Override
    public String toString() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "28")) {
            return (String) $surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        // Guards against a null business span, which a subclass could set because the field is
        // protected; the constructor by itself never returns with it null.
        return mBusinessSpan==null ? "" : mBusinessSpan.toString();
    }
}
