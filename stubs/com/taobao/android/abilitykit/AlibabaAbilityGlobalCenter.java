// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AlibabaAbilityGlobalCenter: the process-wide
// registry of ability builders by their key. The engine itself is not here.
package com.taobao.android.abilitykit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlibabaAbilityGlobalCenter {
    private static final Map<String, Object> BUILDERS = new ConcurrentHashMap<>();
    private static volatile boolean initialized;

    public static void add(String key, Object builder) {
        if (key != null && builder != null) BUILDERS.put(key, builder);
    }

    public static Object get(String key) { return key == null ? null : BUILDERS.get(key); }

    /** Marks the registry ready; the builders added so far stay. */
    public static void init() { initialized = true; }

    public static boolean isInitialized() { return initialized; }
}
