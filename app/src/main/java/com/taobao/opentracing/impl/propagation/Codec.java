/*
 * Moves a tracing SpanContext into and out of a carrier of type T.
 */
package com.taobao.opentracing.impl.propagation;

import com.taobao.opentracing.api.SpanContext;

public interface Codec<T> {
    SpanContext extract(T t);

    void inject(SpanContext spanContext, T t);
}
