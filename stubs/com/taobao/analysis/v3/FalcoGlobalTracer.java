// Stand-in for the Falco full-link tracing SDK class FalcoGlobalTracer: the process-wide tracer.
package com.taobao.analysis.v3;

public class FalcoGlobalTracer {
    private static final FalcoTracer TRACER = new FalcoTracer();

    public static FalcoTracer get() {
        return TRACER;
    }
}
