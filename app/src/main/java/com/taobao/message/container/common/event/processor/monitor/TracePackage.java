/*
 * Pairs a TracePoint with a context map; the constructor is private, so instances come only from
 * obtain, and having no setters, neither reference can be swapped afterwards.
 */
package com.taobao.message.container.common.event.processor.monitor;

import java.util.Map;

public class TracePackage {
    private TracePoint point;
    private Map<String, Object> context;

    private TracePackage(TracePoint point, Map<String, Object> context) {
        this.point = point;
        this.context = context;
    }

    public static TracePackage obtain(TracePoint point, Map<String, Object> context) {
        return new TracePackage(point, context);
    }

    public TracePoint getPoint() {
        return point;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
