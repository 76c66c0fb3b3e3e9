// Part of the stand-in for the Falco full-link tracing SDK: the spans its builders start. There
// is no collector here: stages, log lines and the finish go to android.util.Log, and tags and
// baggage are kept so they can be asked for.
package com.taobao.analysis.v3;

import android.util.Log;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class FalcoSpanImpl implements FalcoBusinessSpan, FalcoAbilitySpan, FalcoContainerSpan {
    private static final String TAG = "Falco";
    private final String module;
    private final String scene;
    private final String layer;
    private final SpanContext context;
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private final Map<String, String> baggage = new ConcurrentHashMap<>();
    private final long startTime;
    private volatile long finishTime;
    private volatile String operationName;

    FalcoSpanImpl(String module, String scene, String layer, SpanContext parent, long startTime,
            Map<String, Object> initialTags) {
        this.module = module;
        this.scene = scene;
        this.layer = layer;
        this.operationName = scene;
        this.startTime = startTime > 0 ? startTime : System.currentTimeMillis();
        final String traceId = parent != null ? parent.toTraceId() : newId();
        final String spanId = newId();
        this.context = new SpanContext() {
            @Override
            public String toTraceId() {
                return traceId;
            }

            @Override
            public String toSpanId() {
                return spanId;
            }
        };
        if (initialTags != null) {
            tags.putAll(initialTags);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private String label() {
        return module + "/" + scene;
    }

    @Override
    public SpanContext context() {
        return context;
    }

    @Override
    public Span setTag(String key, String value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
        return this;
    }

    @Override
    public Span setTag(String key, boolean value) {
        if (key != null) {
            tags.put(key, value);
        }
        return this;
    }

    @Override
    public Span setTag(String key, Number value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
        return this;
    }

    @Override
    public <T> Span setTag(Tag<T> tag, T value) {
        if (tag != null && tag.getKey() != null && value != null) {
            tags.put(tag.getKey(), value);
        }
        return this;
    }

    @Override
    public Span log(Map<String, ?> fields) {
        Log.d(TAG, label() + " " + fields);
        return this;
    }

    @Override
    public Span log(long timestampMicroseconds, Map<String, ?> fields) {
        return log(fields);
    }

    @Override
    public Span log(String event) {
        Log.d(TAG, label() + " " + event);
        return this;
    }

    @Override
    public Span log(long timestampMicroseconds, String event) {
        return log(event);
    }

    @Override
    public Span setBaggageItem(String key, String value) {
        if (key != null && value != null) {
            baggage.put(key, value);
        }
        return this;
    }

    @Override
    public String getBaggageItem(String key) {
        return key == null ? null : baggage.get(key);
    }

    @Override
    public Span setOperationName(String name) {
        operationName = name;
        return this;
    }

    @Override
    public void finish() {
        finish(System.currentTimeMillis(), null);
    }

    @Override
    public void finish(long finishMicros) {
        finish(finishMicros, null);
    }

    @Override
    public String getModule() {
        return module;
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public String getLayer() {
        return layer;
    }

    @Override
    public String operationName() {
        return operationName;
    }

    @Override
    public FalcoStage customStage(final String name) {
        return new FalcoStage() {
            private volatile String errorCode;

            @Override
            public String name() {
                return name;
            }

            @Override
            public void start(Long startAt) {
                Log.d(TAG, label() + " stage " + name + " start");
            }

            @Override
            public void finish(Long finishAt) {
                finish(finishAt, null);
            }

            @Override
            public void finish(Long finishAt, String code) {
                errorCode = code;
                Log.d(TAG, label() + " stage " + name + " finish" + (code == null ? "" : " " + code));
            }

            @Override
            public String errorCode() {
                return errorCode;
            }
        };
    }

    @Override
    public void debugLog(String message) {
        Log.d(TAG, label() + " " + message);
    }

    @Override
    public void debugLog(String message, Map<String, ?> fields) {
        Log.d(TAG, label() + " " + message + " " + fields);
    }

    @Override
    public void releaseLog(String message) {
        Log.i(TAG, label() + " " + message);
    }

    @Override
    public void releaseLog(String message, Map<String, ?> fields) {
        Log.i(TAG, label() + " " + message + " " + fields);
    }

    @Override
    public void finish(String errorCode) {
        finish(System.currentTimeMillis(), errorCode);
    }

    @Override
    public void finish(long finishAt, String errorCode) {
        if (finishTime == 0) {
            finishTime = finishAt;
            Log.d(TAG, label() + " finish after " + (finishAt - startTime) + "ms"
                    + (errorCode == null ? "" : " error " + errorCode) + " tags " + tags);
        }
    }

    @Override
    public long startTime() {
        return startTime;
    }

    @Override
    public long finishTime() {
        return finishTime;
    }

    @Override
    public Map<String, ?> tags() {
        return tags;
    }

    @Override
    public boolean shouldExportSpanStartLog() {
        return false;
    }

    @Override
    public String toString() {
        return label() + " " + context.toTraceId() + "/" + context.toSpanId();
    }
}
