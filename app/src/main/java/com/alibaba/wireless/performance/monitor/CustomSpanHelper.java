/*
 * Keeps one open tracing span per module name and drives it from stages that carry span info. A
 * stage marked started creates the module's span if no entry exists and logs the stage name on it.
 * A stage marked succeeded finishes the span with the stage's status and removes the entry. A
 * stage that is neither is logged as a custom stage on the span whose module name is in its
 * detail. Spans are held through weak references, so one reclaimed by the garbage collector counts
 * as gone.
 */
package com.alibaba.wireless.performance.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.analysis.v3.Tracer;
import com.taobao.application.common.ApmManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CustomSpanHelper {
    /**
     * An entry whose span has been reclaimed still counts as present in collect, which then
     * neither reuses it nor builds a new span for that module.
     */
    private Map<String, WeakReference<FalcoSpan>> spanMap = new HashMap<>();

    private CustomSpanHelper() {

    }

    public static CustomSpanHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CustomSpanHelper INSTANCE = new CustomSpanHelper();
    }

    public FalcoSpan buildSpan(String moduleName, String firstStage, String parentSpanName) {
        FalcoTracer.FalcoSpanBuilder builder = Tracer.getInstance().buildSpan(moduleName, firstStage);
        // The parent link uses the cached span under parentSpanName only while it is still alive.
        if (!TextUtils.isEmpty(parentSpanName) && spanMap.containsKey(parentSpanName)) {
            WeakReference<FalcoSpan> ref = spanMap.get(parentSpanName);
            if (ref != null && ref.get() != null) {
                builder.asChildOf(ref.get());
            }
        }

        // Applied after the named parent, the top activity's business span, if there is one, also
        // becomes a parent of the new span.
        FalcoSpan surgeonBusinessSpan = SpanCollect.instance().getSpan(ApmManager.getTopActivity());
        if (surgeonBusinessSpan != null) {
            builder.asChildOf(surgeonBusinessSpan.context());
        }

        // The module is white-listed with the tracer before its span is started.
        Tracer.getInstance().addModuleInWhiteList(moduleName);
        return builder.startBusinessSpan();
    }

    public void collect(Stage stage) {
        if (stage.getSpanInfo() == null) {
            return;
        }
        String moduleName = stage.getSpanInfo().getKey();
        String subModuleName = stage.getStage();
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(subModuleName)) {
            return;
        }
        FalcoSpan cacheSpan = null;
        // A new span is built only when no entry exists and the stage is a start; a succeeded or
        // sub stage for an unknown module gets no span.
        if (spanMap.containsKey(moduleName)) {
            WeakReference<FalcoSpan> ref = spanMap.get(moduleName);
            if (ref != null && ref.get() != null) {
                cacheSpan = ref.get();
            }
        } else if (stage.getSpanInfo().isStarted()) {
            cacheSpan = buildSpan(moduleName, subModuleName, stage.getSpanInfo().getDetail());
            spanMap.put(moduleName, new WeakReference<>(cacheSpan));
        }
        // start an stage or finish main span or collect an stage
        if (cacheSpan != null) {
            if (stage.getSpanInfo().isStarted()) {
                cacheSpan.releaseLog(stage.getStage());
            }

            if (stage.getSpanInfo().isSucceeded()) {
                // Removing the entry after finishing lets a later started stage for the same
                // module build a new span.
                cacheSpan.finish(stage.getSpanInfo().getStatus());
                spanMap.remove(moduleName);
            }
            fillStageWithSpanInfo(cacheSpan, stage);
        }
        // stage is sub span
        if (!stage.getSpanInfo().isStarted() && !stage.getSpanInfo().isSucceeded()) {
            // Here detail names the parent module's span, which receives the stage as a custom
            // stage.
            String parentSpanName = stage.getSpanInfo().getDetail();
            if (!TextUtils.isEmpty(parentSpanName) && spanMap.containsKey(parentSpanName)) {
                WeakReference<FalcoSpan> ref = spanMap.get(parentSpanName);
                FalcoSpan parentSpan = ref != null ? ref.get() : null;
                if (parentSpan != null) {
                    parentSpan.customStage(stage.getStage()).start(null);
                    parentSpan.releaseLog(stage.getStage());
                }
            }
        }
    }

    public void fillStageWithSpanInfo(FalcoSpan span, Stage stage) {
        if (stage == null || span == null || stage.getSpanInfo() == null) {
            return;
        }
        stage.put("f_scene", stage.getStage());
        stage.put("f_module", stage.getSpanInfo().getKey());
        stage.put("f_start", String.valueOf(span.startTime()));
        // Duration runs from the span's start to now, not to the stage's own timestamp.
        stage.put("f_duration", String.valueOf(System.currentTimeMillis() - span.startTime()));
        stage.put("f_status", stage.getSpanInfo().getStatus());
        stage.put("f_is_start", String.valueOf(stage.getSpanInfo().isStarted()));
        stage.put("f_is_finish", String.valueOf(stage.getSpanInfo().isSucceeded()));
    }
}
