// Stand-in for the APM SDK class APMContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.IDispatcher;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class APMContext {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static IDispatcher getDispatcher(String value) {
        Object v = STATIC_VALUES.get(value);
        return v instanceof IDispatcher ? (IDispatcher) v : null;
    }
}
