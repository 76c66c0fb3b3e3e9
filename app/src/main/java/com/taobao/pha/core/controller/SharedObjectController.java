package com.taobao.pha.core.controller;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SharedObjectController {
    private final ConcurrentHashMap<Long, Object> mSharedObjectMap = new ConcurrentHashMap<>();

    public long putObject(@NonNull Object object) {
        // The key starts as the object's hashCode widened to long; when another object already
        // holds that key, the next free key is used instead.
        long code = object.hashCode();
        Object existing;
        while ((existing = mSharedObjectMap.putIfAbsent(code, object)) != null && existing != object) {
            code++;
        }
        return code;
    }

    public void clear() {
        mSharedObjectMap.clear();
    }

    public <T> T getObject(long code) {
        Object object = mSharedObjectMap.get(code);
        if (object == null) {
            return null;
        }
        // Unchecked cast; a wrong T fails at the caller's use site, not here.
        return (T) object;
    }

    public void removeObject(long code) {
        mSharedObjectMap.remove(code);
    }
}
