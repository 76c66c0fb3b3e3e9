// Stand-in for the Falco full-link tracing SDK class FalcoGlobalTracer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

public class FalcoGlobalTracer {
    public static FalcoTracer get() {
        return null;
    }
}
