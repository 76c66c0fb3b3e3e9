// Stand-in for the AGenUI (A2UI renderer) SDK class ComponentStyleConfig: the style sheet of each component type. No theme
// is shipped here, so each type's sheet starts empty and callers use their defaults.
package com.amap.agenui.render.style;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentStyleConfig {
    private static volatile ComponentStyleConfig instance;
    private final Map<String, StyleHashMap<String, String>> styles = new ConcurrentHashMap<>();

    private ComponentStyleConfig() {}

    public static ComponentStyleConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ComponentStyleConfig.class) {
                if (instance == null) instance = new ComponentStyleConfig();
            }
        }
        return instance;
    }

    public StyleHashMap<String, String> getComponentStyle(String componentType) {
        StyleHashMap<String, String> s = styles.get(componentType);
        if (s == null) {
            s = new StyleHashMap<>();
            styles.put(componentType, s);
        }
        return s;
    }

    public void setComponentStyle(String componentType, Map<String, String> style) {
        StyleHashMap<String, String> s = getComponentStyle(componentType);
        s.clear();
        if (style != null) s.putAll(style);
    }

    /** One component type's style values by name. */
    public static class StyleHashMap<K, V> extends HashMap<K, V> {
    }
}
