// Stand-in for the outside interface Tracer (com.taobao.opentracing.api, not served): the OpenTracing API: the members that the app calls.
// Its SpanBuilder builds a span step by step (parent, references, tags, start time) and start() makes it;
// the app's builders implement it.
package com.taobao.opentracing.api;

import com.taobao.opentracing.api.tag.Tag;

public interface Tracer {
    public static interface SpanBuilder {
        SpanBuilder addReference(String referenceType, SpanContext referencedContext);

        SpanBuilder asChildOf(SpanContext parent);

        SpanBuilder asChildOf(Span parent);

        SpanBuilder ignoreActiveSpan();

        Span start();

        SpanBuilder withStartTimestamp(long microseconds);

        SpanBuilder withTag(String key, String value);

        SpanBuilder withTag(String key, boolean value);

        SpanBuilder withTag(String key, Number value);

        <T> SpanBuilder withTag(Tag<T> tag, T value);
    }
}
