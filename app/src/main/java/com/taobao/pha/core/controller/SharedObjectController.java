package com.taobao.pha.core.controller;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SharedObjectController {
    private final ConcurrentHashMap<Long, Object> mSharedObjectMap = new ConcurrentHashMap<>();

    public long putObject(@NonNull Object object) {
        // The key is the object's hashCode widened to long, so two objects with equal hash codes
        // share one key and the later put replaces the earlier one.
        long code = object.hashCode();
        mSharedObjectMap.put(code, object);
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
