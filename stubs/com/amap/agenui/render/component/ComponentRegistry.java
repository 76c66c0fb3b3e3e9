// Stand-in for the AGenUI (A2UI renderer) SDK class ComponentRegistry: the factory for each component type name.
package com.amap.agenui.render.component;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentRegistry {
    private static final Map<String, IComponentFactory> FACTORIES = new ConcurrentHashMap<>();
    private ComponentRegistry() {}

    public static void registerComponent(String type, IComponentFactory factory) {
        if (type != null && factory != null) FACTORIES.put(type, factory);
    }

    public static IComponentFactory getFactory(String type) { return type == null ? null : FACTORIES.get(type); }

    public static boolean isRegistered(String type) { return type != null && FACTORIES.containsKey(type); }

    public static A2UIComponent createComponent(Context context, String type, String id, Map<String, Object> properties) {
        IComponentFactory f = getFactory(type);
        return f == null ? null : f.createComponent(context, id, properties);
    }
}
