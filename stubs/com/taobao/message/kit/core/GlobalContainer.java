// Stand-in for the message SDK class com.taobao.message.kit.core.GlobalContainer (outside code, not in the tree):
// holds the services registered with it, by interface and optionally by identifier and type, and hands them out.
package com.taobao.message.kit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalContainer {

    private static final GlobalContainer INSTANCE = new GlobalContainer();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static GlobalContainer getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> cls, String identifier, String type) {
        return cls.getName() + '|' + (identifier == null ? "" : identifier) + '|' + (type == null ? "" : type);
    }

    // The service is taken as the callers hold it (some hold it by another of its interfaces); get hands it out as
    // the class it was registered under.
    public void register(Class<?> cls, Object service) {
        register(cls, null, null, service);
    }

    public void register(Class<?> cls, String identifier, Object service) {
        register(cls, identifier, null, service);
    }

    public void register(Class<?> cls, String identifier, String type, Object service) {
        String k = key(cls, identifier, type);
        if (service == null) {
            services.remove(k);
        } else {
            services.put(k, service);
        }
    }

    public <T> T get(Class<T> cls) {
        return get(cls, null, null);
    }

    public <T> T get(Class<T> cls, String identifier) {
        return get(cls, identifier, null);
    }

    /** The service registered under exactly these keys, else the one registered for the class alone. */
    public <T> T get(Class<T> cls, String identifier, String type) {
        Object service = services.get(key(cls, identifier, type));
        if (service == null && type != null) {
            service = services.get(key(cls, identifier, null));
        }
        if (service == null && identifier != null) {
            service = services.get(key(cls, null, null));
        }
        return cls.cast(service);
    }

    public void unregister(Class<?> cls) {
        unregister(cls, null, null);
    }

    public void unregister(Class<?> cls, String identifier) {
        unregister(cls, identifier, null);
    }

    public void unregister(Class<?> cls, String identifier, String type) {
        services.remove(key(cls, identifier, type));
    }
}
