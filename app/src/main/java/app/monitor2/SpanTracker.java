/*
 * Maps stages that carry span info onto tracing spans, keyed by the module string from the span
 * info's key. A started stage for a module with no entry opens a business span. That span becomes
 * a child of the span for the module named in the detail field, if it is still reachable, and of
 * the span cached for the activity that is looked up. Later stages for the same module log onto
 * that span, and a succeeded stage finishes it and drops the entry. Stages that neither start nor
 * succeed are logged as custom stages on the detail module's span. Timing and status fields are
 * then written back into the Stage for StageRecorder.
 */
package app.monitor2;

import android.text.TextUtils;

import app.activity.ActivitySpanCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.monitor.Stage;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.Span;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import wireless.tracing.FalcoSpanWrapper;

public final class SpanTracker {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds module name to WeakReference of its span, so this map alone does not keep a span
     * alive; once a referent is cleared, lookups for that module get null.
     */
    public final HashMap spanRefs = new HashMap();

    /**
     * The singleton is created when getInstance first touches Holder, with class initialisation
     * providing the one-time construction.
     */
    public static final class Holder {
        public static final SpanTracker instance = new SpanTracker();
    }

    public static SpanTracker getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (SpanTracker) iSurgeon.surgeon$dispatch("1", new Object[0]) : Holder.instance;
    }

    public final void trackStage(Stage stage) {
        FalcoSpan falcoSpan;
        String stageName;
        String module;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, stage});
        } else if (stage.getSpanInfo() != null && !TextUtils.isEmpty(module = stage.getSpanInfo().getKey()) && !TextUtils.isEmpty(stageName = stage.getStage())) {
            HashMap hashMap = this.spanRefs;
            // An existing entry is reused even for a new started stage. If its reference was
            // cleared, falcoSpan is null and no replacement span is started for that module.
            if (hashMap.containsKey(module)) {
                Reference reference = (WeakReference) hashMap.get(module);
                if (reference == null) {
                    falcoSpan = null;
                } else {
                    falcoSpan = (FalcoSpan) reference.get();
                }
            } else if (stage.getSpanInfo().isStarted()) {
                String parentModule = stage.getSpanInfo().getDetail();
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    falcoSpan = (FalcoSpan) iSurgeon2.surgeon$dispatch("2", new Object[]{this, module, stageName, parentModule});
                } else {
                    o tracer = o.a_2.a;
                    o.b_2 builder = tracer.new b_2(module, stageName);
                    // The parent is linked only if the detail module is tracked and its span has
                    // not been collected.
                    if (!TextUtils.isEmpty(parentModule) && hashMap.containsKey(parentModule)) {
                        Reference reference2 = (WeakReference) hashMap.get(parentModule);
                        if (!(reference2 == null || reference2.get() == null)) {
                            builder.asChildOf((Span) reference2.get());
                        }
                    }
                    // The span cached for the activity passed here, if there is one, is added as a
                    // parent as well, so a new span may receive two asChildOf calls.
                    FalcoSpanWrapper activitySpan = ActivitySpanCache.getInstance().getSpanByActivity(com.taobao.application.common.a_2.f());
                    if (activitySpan != null) {
                        builder.asChildOf(activitySpan.context());
                    }
                    if (!TextUtils.isEmpty(module)) {
                        tracer.h.add(module);
                    }
                    falcoSpan = builder.startBusinessSpan();
                }
                // The new span is recorded even when it came from dispatch, so later stages for
                // this module find it.
                hashMap.put(module, new WeakReference(falcoSpan));
            } else {
                falcoSpan = null;
            }
            if (falcoSpan != null) {
                if (stage.getSpanInfo().isStarted()) {
                    falcoSpan.releaseLog(stage.getStage());
                }
                // A finished span is removed so that a later started stage for the same module
                // opens a fresh span.
                if (stage.getSpanInfo().isSucceeded()) {
                    falcoSpan.finish(stage.getSpanInfo().getStatus());
                    hashMap.remove(module);
                }
                ISurgeon iSurgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon3, "4")) {
                    iSurgeon3.surgeon$dispatch("4", new Object[]{this, falcoSpan, stage});
                } else if (stage.getSpanInfo() != null) {
                    stage.put("f_scene", stage.getStage());
                    stage.put("f_module", stage.getSpanInfo().getKey());
                    stage.put("f_start", String.valueOf(falcoSpan.startTime()));
                    // Elapsed time from the span's start to now, e.g. start 1000 and now 1350 give
                    // "350".
                    stage.put("f_duration", String.valueOf(System.currentTimeMillis() - falcoSpan.startTime()));
                    stage.put("f_status", stage.getSpanInfo().getStatus());
                    stage.put("f_is_start", String.valueOf(stage.getSpanInfo().isStarted()));
                    stage.put("f_is_finish", String.valueOf(stage.getSpanInfo().isSucceeded()));
                }
            }
            // Stages that neither start nor succeed are logged on the parent span named by the
            // detail field; if that span is gone, nothing is logged.
            if (!stage.getSpanInfo().isStarted() && !stage.getSpanInfo().isSucceeded()) {
                String parentModule = stage.getSpanInfo().getDetail();
                if (!TextUtils.isEmpty(parentModule) && hashMap.containsKey(parentModule)) {
                    Reference reference3 = (WeakReference) hashMap.get(parentModule);
                    FalcoSpan parentSpan = reference3 == null ? null : (FalcoSpan) reference3.get();
                    if (parentSpan != null) {
                        parentSpan.customStage(stage.getStage()).start(null);
                        parentSpan.releaseLog(stage.getStage());
                    }
                }
            }
        }
    }
}
