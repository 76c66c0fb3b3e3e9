// Stand-in for the Falco full-link tracing SDK class FalcoTracer: builds spans and carries span
// context across processes as a string map.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import java.util.HashMap;
import java.util.Map;

public class FalcoTracer {
    static final String TRACE_ID = "falco-trace-id";
    static final String SPAN_ID = "falco-span-id";

    public FalcoSpanBuilder buildSpan(String module, String scene) {
        return new FalcoSpanBuilder(module, scene);
    }

    public Map<String, String> injectContextToMap(SpanContext context) {
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            map.put(TRACE_ID, context.toTraceId());
            map.put(SPAN_ID, context.toSpanId());
        }
        return map;
    }

    public SpanContext extractMapToContext(Map<String, String> map) {
        if (map == null || map.get(TRACE_ID) == null) {
            return null;
        }
        final String traceId = map.get(TRACE_ID);
        final String spanId = map.get(SPAN_ID);
        return new SpanContext() {
            @Override
            public String toTraceId() {
                return traceId;
            }

            @Override
            public String toSpanId() {
                return spanId;
            }
        };
    }

    public static class FalcoSpanBuilder implements com.taobao.opentracing.api.Tracer.SpanBuilder {
        private final String module;
        private final String scene;
        private final Map<String, Object> tags = new HashMap<>();
        private SpanContext parent;
        private long startTime;

        public FalcoSpanBuilder(String module, String scene) {
            this.module = module;
            this.scene = scene;
        }

        public FalcoSpanBuilder asChildOf(Span parentSpan) {
            parent = parentSpan == null ? null : parentSpan.context();
            return this;
        }

        public FalcoSpanBuilder asChildOf(SpanContext parentContext) {
            parent = parentContext;
            return this;
        }

        // A reference of any kind makes the span a child of that context.
        public FalcoSpanBuilder addReference(String type, SpanContext context) {
            parent = context;
            return this;
        }

        public FalcoSpanBuilder ignoreActiveSpan() {
            return this;
        }

        public FalcoSpanBuilder withStartTimestamp(long time) {
            startTime = time;
            return this;
        }

        public FalcoSpanBuilder withTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public FalcoSpanBuilder withTag(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        public FalcoSpanBuilder withTag(String key, Number value) {
            tags.put(key, value);
            return this;
        }

        public <T> FalcoSpanBuilder withTag(com.taobao.opentracing.api.tag.Tag<T> tag, T value) {
            tags.put(tag.getKey(), value);
            return this;
        }

        public FalcoSpan start() {
            return new FalcoSpanImpl(module, scene, "custom", parent, startTime, tags);
        }

        public FalcoBusinessSpan startBusinessSpan() {
            return new FalcoSpanImpl(module, scene, "business", parent, startTime, tags);
        }

        public FalcoAbilitySpan startAbilitySpan() {
            return new FalcoSpanImpl(module, scene, "ability", parent, startTime, tags);
        }

        public FalcoContainerSpan startContainerSpan() {
            return new FalcoSpanImpl(module, scene, "container", parent, startTime, tags);
        }
    }
}
