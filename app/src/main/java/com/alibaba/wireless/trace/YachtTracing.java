/*
 * Tracing contract: initSpan builds from two strings and a SpanContext, getSpan returns the
 * FalcoSpan, and the rest mark named stages.
 */
package com.alibaba.wireless.trace;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

public interface YachtTracing {
    void appear();

    void createActionWindow();

    void createRenderWindow();

    void enter(String str);

    FalcoSpan getSpan();

    void initSpan(String str, String str2, SpanContext spanContext);

    void renderRequest();

    void show();
}
