/*
 * Declares a page tracing span: initSpan opens it, the track methods mark view stages, and
 * trackEnd closes it.
 */
package com.alibaba.wireless.roc.monitor;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

public interface RocTracing {
    FalcoSpan getSpan();
    void initSpan(String pageName, SpanContext spanContext);
    void trackCreateView();
    void trackBindView();
    void trackEnd();
}
