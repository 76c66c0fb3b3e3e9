// Stand-in for the Falco full-link tracing SDK class o (its name as the app sees it): the
// tracer under short names. o.a_2.a is the process-wide instance, a() starts it, h holds the
// modules whose spans are kept, and b_2 is its span builder (b: start time, e: marks a start).
// Spans and contexts are those of FalcoTracer.
package com.taobao.analysis.v3;

import android.util.Log;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.tao.log.logger.SpanLogger;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class o {
    public static final class a_2 {
        public static final o a = new o();
    }

    public final Set<String> h = ConcurrentHashMap.newKeySet();
    // the scenes whose spans are kept, beside the modules in h
    public final Set<String> i = ConcurrentHashMap.newKeySet();
    private volatile SpanLogger logger;
    private volatile boolean started;

    public void a() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLogger(SpanLogger spanLogger) {
        logger = spanLogger;
        Log.d("Falco", "span logger " + spanLogger);
    }

    public Map<String, String> injectContextToMap(SpanContext context) {
        return FalcoGlobalTracer.get().injectContextToMap(context);
    }

    public SpanContext extractMapToContext(Map<String, String> map) {
        return FalcoGlobalTracer.get().extractMapToContext(map);
    }

    public class b_2 {
        private final FalcoTracer.FalcoSpanBuilder builder;
        public long b;
        public boolean e;

        public b_2(String module, String scene) {
            builder = FalcoGlobalTracer.get().buildSpan(module, scene);
        }

        public b_2 asChildOf(Span parent) {
            builder.asChildOf(parent);
            return this;
        }

        public b_2 asChildOf(SpanContext parent) {
            builder.asChildOf(parent);
            return this;
        }

        // A reference of any kind makes the span a child of that context.
        public b_2 addReference(String type, SpanContext context) {
            builder.asChildOf(context);
            return this;
        }

        public b_2 withTag(String key, String value) {
            builder.withTag(key, value);
            return this;
        }

        public b_2 withTag(String key, boolean value) {
            builder.withTag(key, value);
            return this;
        }

        public b_2 withTag(String key, Number value) {
            builder.withTag(key, value);
            return this;
        }

        public <T> b_2 withTag(com.taobao.opentracing.api.tag.Tag<T> tag, T value) {
            builder.withTag(tag, value);
            return this;
        }

        public FalcoSpan start() {
            builder.withStartTimestamp(b);
            return builder.start();
        }

        public FalcoAbilitySpan startAbilitySpan() {
            builder.withStartTimestamp(b);
            return builder.startAbilitySpan();
        }

        public FalcoBusinessSpan startBusinessSpan() {
            builder.withStartTimestamp(b);
            return builder.startBusinessSpan();
        }
    }
}
