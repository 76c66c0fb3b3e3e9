package com.alibaba.wireless.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks kept by name across screens: one screen registers a callback under a name, another
 * runs it when it has the result. Registering null under a name removes that name's callback.
 */
public final class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final ConcurrentHashMap<String, IGlobalCallback> callbacks = new ConcurrentHashMap<>();

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback under the name, replacing the one there; null removes it. */
    public void addCallback(String name, IGlobalCallback callback) {
        if (name == null) {
            return;
        }
        if (callback == null) {
            callbacks.remove(name);
        } else {
            callbacks.put(name, callback);
        }
    }

    /** The callback kept under the name, or null. */
    public IGlobalCallback getCallback(String name) {
        return name == null ? null : callbacks.get(name);
    }

    public void removeCallback(String name) {
        if (name != null) {
            callbacks.remove(name);
        }
    }
}
