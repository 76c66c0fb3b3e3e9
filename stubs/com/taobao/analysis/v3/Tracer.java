// Stand-in for the Falco full-link tracing SDK class Tracer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import android.util.Log;
import com.taobao.opentracing.api.SpanContext;
import java.util.HashMap;
import java.util.Map;

public class Tracer {
    private static final Tracer INSTANCE = new Tracer();

    public static Tracer getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void addModuleInWhiteList(String value) {
        values.put("moduleInWhiteList", value);
    }

    public FalcoTracer.FalcoSpanBuilder buildSpan(String module, String scene) {
        return FalcoGlobalTracer.get().buildSpan(module, scene);
    }

    public SpanContext extractMapToContext(Map<String,String> map) {
        return FalcoGlobalTracer.get().extractMapToContext(map);
    }

    public void init() {
    }

    public Map<String,String> injectContextToMap(SpanContext context) {
        return FalcoGlobalTracer.get().injectContextToMap(context);
    }

    public void registerLogger(Object value) {
        Log.d("Tracer", "registerLogger: " + String.valueOf(value));
    }
}
