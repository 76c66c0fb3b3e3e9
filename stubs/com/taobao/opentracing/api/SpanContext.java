// Stand-in for the tracing API interface SpanContext (written minimally for the tracing SDK's
// spans): the ids that tie a span to its trace.
package com.taobao.opentracing.api;

public interface SpanContext {
    String toTraceId();

    String toSpanId();
}
