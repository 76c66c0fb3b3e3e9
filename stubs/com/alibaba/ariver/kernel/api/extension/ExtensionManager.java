// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.api.extension.ExtensionManager:
// keeps the extensions the app registers, by the point (interface) they implement, and the bridge DSLs it is given.
package com.alibaba.ariver.kernel.api.extension;

import android.util.Log;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionManager {
    private static final ExtensionManager SHARED = new ExtensionManager();

    private final Map<Class<?>, List<Object>> byPoint = new ConcurrentHashMap<>();
    private final List<BridgeDSL> bridgeDSLs = new CopyOnWriteArrayList<>();
    private final ExtensionRegistry registry = new ExtensionRegistry();

    /** The manager that extension points ask when they are given none. */
    public static ExtensionManager shared() {
        return SHARED;
    }

    public <T> void registerExtensionByPoint(Node node, Class<T> point, T extension) {
        if (point == null || extension == null) return;
        List<Object> l = byPoint.get(point);
        if (l == null) {
            l = new CopyOnWriteArrayList<>();
            List<Object> prev = ((ConcurrentHashMap<Class<?>, List<Object>>) byPoint).putIfAbsent(point, l);
            if (prev != null) l = prev;
        }
        if (!l.contains(extension)) l.add(extension);
    }

    public void unregisterExtensionByPoint(Class<?> point, Object extension) {
        List<Object> l = byPoint.get(point);
        if (l != null) l.remove(extension);
    }

    public List<Object> getExtensions(Class<?> point) {
        List<Object> l = byPoint.get(point);
        return l == null ? new ArrayList<Object>() : new ArrayList<Object>(l);
    }

    public List<BridgeDSL> getBridgeDSLs() {
        return bridgeDSLs;
    }

    public void addBridgeDSLs(List<BridgeDSL> dsls) {
        if (dsls != null) bridgeDSLs.addAll(dsls);
    }

    public ExtensionRegistry getExtensionRegistry() {
        return registry;
    }

    /** Registers an extension class: one instance, under each point (interface) it implements. */
    public class ExtensionRegistry {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void register(Class<?> extensionClass, Class<?> scope) {
            try {
                Object ext = extensionClass.getDeclaredConstructor().newInstance();
                for (Class<?> c = extensionClass; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Class<?> i : c.getInterfaces()) {
                        registerExtensionByPoint(null, (Class) i, ext);
                    }
                }
            } catch (Exception e) {
                Log.w("ExtensionManager", "cannot create extension " + extensionClass.getName() + ": " + e);
            }
        }
    }
}
