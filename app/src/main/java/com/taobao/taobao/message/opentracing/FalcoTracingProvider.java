/*
 * Implements IOpenTracingProvider over the Falco global tracer, keeping three concurrent maps and
 * lastSpan as shared state. A span is created first, either continuous or independent, and stored
 * in spansByKey under a key. next is then called with that key to end the open stage and begin a
 * named one. complete or error closes the last stage and finishes the span as "succeed" or
 * "failed"; error also reports to the monitor adapter. next, complete and error return false when
 * no span is stored under the given key, and the two context getters export span context through
 * the tracer.
 */
package com.taobao.taobao.message.opentracing;

import androidx.annotation.Nullable;

import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.Tracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 阶段耗时事件追踪实现。
 */
public final class FalcoTracingProvider implements IOpenTracingProvider {

    /**
     * Copies each entry as a tag on the span; an empty map adds nothing.
     */
    public static void setTags(FalcoSpan span, HashMap<String, String> key) {
        if (!CollectionUtil.isEmpty(key)) {
            for (Map.Entry<String, String> entry : key.entrySet()) {
                span.setTag(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Pairs the arguments as key then value, running length/2 times, so an odd trailing element is
     * dropped: ("a","1","b") gives {a=1}. A repeated key keeps its later value. No arguments give
     * an empty map, not null.
     */
    public static HashMap<String, String> toMap(String... keyvalue) {
        HashMap<String, String> key = new HashMap<>();
        if (keyvalue != null && keyvalue.length > 0) {
            for (int i = 0; i < (keyvalue.length) / 2; i++) {
                key.put(keyvalue[i * 2], keyvalue[i * 2 + 1]);
            }
        }
        return key;
    }

    /**
     * continuousSpans maps an id to the root span of its chain; only roots are stored here.
     */
    public final ConcurrentHashMap<String, FalcoSpan> continuousSpans = new ConcurrentHashMap<>();
    /**
     * Maps the key a span was stored under to that span; next, complete, error and
     * getContextByScene look spans up here.
     */
    public final ConcurrentHashMap<String, FalcoSpan> spansByKey = new ConcurrentHashMap<>();
    /**
     * Holds at most one open stage per span key; next removes and finishes it before opening the
     * following stage.
     */
    public final ConcurrentHashMap<String, FalcoStage> stagesByKey = new ConcurrentHashMap<>();

    // keep lastSpan for opentracing
    public FalcoSpan lastSpan;
    /**
     * Put into each span's baggage as "identifier".
     */
    public final String identifier;

    public FalcoTracingProvider(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The first call for an id starts a root span and records it in continuousSpans. Later calls
     * with the same id become children of that root, not of the previous child. Each span is named
     * id_key and stored under key, so next must be called with key; reusing a key replaces the
     * earlier span.
     */
    @Override
    public void generatorContinuousSpan(String id, String key, String... keyvalue) {
        HashMap<String, String> tags = toMap(keyvalue);
        FalcoTracer tracer = FalcoGlobalTracer.get();
        // Without a global tracer nothing is recorded, and a later next on this key returns false.
        if (tracer == null) {
            return;
        }
        Tracer.SpanBuilder builder = tracer.buildSpan(id, id + "_" + key);
        FalcoSpan parentSpan = continuousSpans.get(id);
        FalcoSpan span;
        if (parentSpan == null) {
            span = (FalcoSpan) builder.start();
            continuousSpans.put(id, span);
        } else {
            span = (FalcoSpan) builder.asChildOf(parentSpan).start();
        }
        span.setBaggageItem("identifier", identifier);
        spansByKey.put(key, span);
        setTags(span, tags);
        lastSpan = span;
    }

    /**
     * Always uses the IM module, names the span IM_id, gives it no parent and stores it under id.
     */
    @Override
    public void generatorIndependentSpan(String id, String... keyvalue) {
        HashMap<String, String> tags = toMap(keyvalue);
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer == null) {
            return;
        }
        Tracer.SpanBuilder builder = tracer.buildSpan(OpenTracing.Modules.IM, OpenTracing.Modules.IM + "_" + id);
        FalcoSpan span = (FalcoSpan) builder.start();
        span.setBaggageItem("identifier", identifier);
        spansByKey.put(id, span);
        setTags(span, tags);
        lastSpan = span;
    }

    @Override
    public boolean next(String id, String key, String... keyvalue) {
        return next(id, key, null, keyvalue);
    }

    @Override
    public boolean next(String id, String key, String error, String... keyvalue) {
        // The open stage is removed even when no span exists, so it is dropped without being
        // finished in that case.
        FalcoSpan span = spansByKey.get(id);
        FalcoStage previous = stagesByKey.remove(id);
        if (span != null) {
            final HashMap<String, String> keyMap = toMap(keyvalue);
            // An "errorMsg" entry in the tags takes precedence over the error argument.
            if (keyvalue != null && keyMap.containsKey("errorMsg")) {
                error = ValueUtil.getString(keyMap, "errorMsg");
            }
            setTags(span, keyMap);
            long startOfNextStage = TimeStamp.getCurrentTimeStamp();
            // 上一个结束
            if (previous != null) {
                // With an error, the previous stage is finished with that message, which marks it
                // as failed.
                if (TextUtils.isEmpty(error)) {
                    previous.finish(startOfNextStage);
                } else {
                    previous.finish(startOfNextStage, error);
                }
            }
            // The "stageEndFlag" key ends the current stage without opening another; complete and
            // error rely on this.
            if (!"stageEndFlag".equals(key)) {
                // 下一个开始
                FalcoStage nextStage;
                nextStage = span.customStage(key);
                // When customStage returns null, no stage is stored, so the following next call
                // has no stage to finish.
                if (nextStage != null) {
                    stagesByKey.put(id, nextStage);
                    // Starting one tick after the previous stage's end keeps the two stages from
                    // sharing a timestamp.
                    nextStage.start(startOfNextStage + 1);
                    if (Env.isDebug()) {
                        // Log type is 0 without an error and 1 with one.
                        MessageLog.FormatLog.Builder builder = new MessageLog.FormatLog.Builder()
                                .type(TextUtils.isEmpty(error) ? 0 : 1)
                                .module(id)
                                .point(key)
                                .errMsg(error);
                        String[] keyvalues;
                        if (!CollectionUtil.isEmpty(keyMap)) {
                            // Flattens the tag map back into key, value order for the log
                            // extension.
                            keyvalues = new String[keyMap.size() * 2];
                            int i = 0;
                            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                                keyvalues[i * 2] = entry.getKey();
                                keyvalues[i * 2 + 1] = entry.getValue();
                                i++;
                            }
                        } else {
                            keyvalues = new String[0];
                        }
                        MessageLog.ftl(builder.ext(keyvalues).build());
                    }
                }

            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean complete(String id, String... keyvalue) {
        // Ends the open stage, then finishes the span as "succeed"; returns false without
        // finishing when no span is stored under id.
        if (next(id, "stageEndFlag", keyvalue)) {
            return finishSpan(id, "succeed", null);
        } else {
            return false;
        }
    }

    /**
     * Removes the span from spansByKey before finishing it, so a second call for the same id
     * returns false. After finishing, it scans continuousSpans for an entry holding this same span
     * object, compared by identity. If it finds one, it removes it, so the next continuous span
     * for that id starts a new root. A finished child leaves its root in place.
     */
    public final boolean finishSpan(String id, String succeed, String error) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        FalcoSpan span = spansByKey.remove(id);
        if (span == null) {
            return false;
        }
        if (!TextUtils.isEmpty(error)) {
            span.setTag("errorMsg", error);
        }

        span.finish(succeed);
        String key = null;
        for (Map.Entry<String, FalcoSpan> entry : continuousSpans.entrySet()) {
            if (entry.getValue() == span) {
                key = entry.getKey();
            }
        }
        if (!TextUtils.isEmpty(key)) {
            continuousSpans.remove(key);
        }
        return true;
    }

    @Override
    public boolean error(String id, String key, String error, String... keyvalue) {
        // The key argument is used only in the monitor report; the stage is closed under
        // "stageEndFlag" with the error.
        final HashMap<String, String> keyMap = toMap(keyvalue);
        if (next(id, "stageEndFlag", error, keyvalue)) {
            final HashMap<String, Object> argsMap = new HashMap<>();
            if (!CollectionUtil.isEmpty(keyMap)) {
                for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                    argsMap.put(entry.getKey(), entry.getValue());
                }
            }
            final MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorAdapter != null) {
                // The error is reported with code "-1" and the tags as extra info, and only when
                // the span was found.
                monitorAdapter.monitorError(
                        new MonitorErrorParam.Builder(id, key, "-1", error).extInfo(argsMap).build());
            }
            return finishSpan(id, "failed", error);
        }
        return false;
    }

    /**
     * Returns null when there is no tracer, no span under scene, or no span context; callers must
     * check for null.
     */
    @Nullable
    @Override
    public Map<String, String> getContextByScene(String scene) {
        final FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer == null) {
            return null;
        }
        final Span span = spansByKey.get(scene);
        if (span == null || span.context() == null) {
            return null;
        } else {
            return tracer.injectContextToMap(span.context());
        }
    }

    @Nullable
    @Override
    public Map<String, String> getContextLatest() {
        final FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer == null) {
            return null;
        }
        // lastSpan is kept after its span is finished, so this can export the context of an ended
        // span.
        if (lastSpan == null || lastSpan.context() == null) {
            return null;
        } else {
            return tracer.injectContextToMap(lastSpan.context());
        }
    }

}
