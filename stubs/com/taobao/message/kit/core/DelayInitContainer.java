// Stand-in for the message SDK class com.taobao.message.kit.core.DelayInitContainer (outside code, not in the tree):
// holds services that are made when first asked for. It keeps the services registered with it (by class, and
// optionally by identifier and type); get asks the InitMethodCallback that the app set (UIInitializer) to make a service
// that is not there yet, then hands out what is registered; getWithoutInit only looks.
package com.taobao.message.kit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DelayInitContainer {

    private static final DelayInitContainer INSTANCE = new DelayInitContainer();

    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private volatile InitMethodCallback initMethodCallback;

    public static DelayInitContainer getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> cls, String identifier, String type) {
        return cls.getName() + '|' + (identifier == null ? "" : identifier) + '|' + (type == null ? "" : type);
    }

    public void setInitMethodCallback(InitMethodCallback callback) {
        this.initMethodCallback = callback;
    }

    public void register(Class<?> cls, Object service) {
        register(cls, null, null, service);
    }

    public void register(Class<?> cls, String identifier, String type, Object service) {
        String k = key(cls, identifier, type);
        if (service == null) {
            services.remove(k);
        } else {
            services.put(k, service);
        }
    }

    public <T> T getWithoutInit(Class<T> cls) {
        return cls.cast(services.get(key(cls, null, null)));
    }

    public <T> T getWithoutInit(Class<T> cls, String identifier, String type) {
        return cls.cast(services.get(key(cls, identifier, type)));
    }

    /** The service of this class; when there is none yet, the init callback is asked to make it first. */
    public <T> T get(Class<T> cls) {
        T service = getWithoutInit(cls);
        InitMethodCallback callback = initMethodCallback;
        if (service == null && callback != null) {
            synchronized (this) {
                service = getWithoutInit(cls);
                if (service == null) {
                    callback.doInitMethod(cls);
                    service = getWithoutInit(cls);
                }
            }
        }
        return service;
    }

    /** The service of this class for the account and type; when there is none yet, the init callback is asked first. */
    public <T> T get(Class<T> cls, String identifier, String type) {
        T service = getWithoutInit(cls, identifier, type);
        InitMethodCallback callback = initMethodCallback;
        if (service == null && callback != null) {
            synchronized (this) {
                service = getWithoutInit(cls, identifier, type);
                if (service == null) {
                    callback.doInitMethod(cls, identifier, type);
                    service = getWithoutInit(cls, identifier, type);
                }
            }
        }
        return service;
    }

    public void unregister(Class<?> cls) {
        services.remove(key(cls, null, null));
    }

    public void unregister(Class<?> cls, String identifier, String type) {
        services.remove(key(cls, identifier, type));
    }

    /** Makes (and registers) a service when it is first asked for. */
    public interface InitMethodCallback {
        <T> void doInitMethod(Class<T> serviceClass);

        <T> void doInitMethod(Class<T> serviceClass, String identifier, String type);
    }
}
