// Stand-in for the APM SDK class DispatcherManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatcherManager {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static IDispatcher getDispatcher(String value) {
        Object v = STATIC_VALUES.get(value);
        return v instanceof IDispatcher ? (IDispatcher) v : null;
    }

    public static boolean isEmpty(ActivityLifeCycleDispatcher activityLifeCycleDispatcher) {
        return false;
    }

    public static boolean isEmpty(Object value) {
        return false;
    }

    public static boolean isEmpty(WindowEventDispatcher windowEventDispatcher) {
        return false;
    }

    public static boolean isEmpty(RenderDispatcher renderDispatcher) {
        return false;
    }
}
