// Stand-in for the outside interface Tracer (com.taobao.opentracing.api, not served): the OpenTracing API: the members that the app calls, with plain default answers.
package com.taobao.opentracing.api;

public interface Tracer {
    public static interface SpanBuilder {
        Object addReference(String a0, SpanContext a1);

        Object asChildOf(SpanContext a0);

        Object ignoreActiveSpan();

        <T> T start();

        Object withStartTimestamp(long a0);

        Object withTag(String a0, boolean a1);
    }
}
