// Stand-in for the telescope performance SDK class Loopers: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Loopers {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static Object getTelescopeHandler() {
        Object v = STATIC_VALUES.get("telescopeHandler");
        return v instanceof Object ? (Object) v : null;
    }
}
