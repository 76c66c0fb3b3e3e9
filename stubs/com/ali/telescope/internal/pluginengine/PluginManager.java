// Stand-in for the telescope performance SDK class PluginManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.pluginengine;

import com.ali.telescope.base.plugin.ITelescopeContext;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addPluginClass(String value, Object value2) {
        STATIC_VALUES.put(value, value2);
    }

    public static ITelescopeContext getTContext() {
        Object v = STATIC_VALUES.get("tContext");
        return v instanceof ITelescopeContext ? (ITelescopeContext) v : null;
    }
}
