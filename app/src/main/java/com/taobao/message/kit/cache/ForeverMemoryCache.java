/*
 * Unbounded in-memory cache on a ConcurrentHashMap with no expiry; entries stay until invalid
 * clears them all.
 */
package com.taobao.message.kit.cache;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForeverMemoryCache<KEY, VALUE> implements MemoryCache<KEY, VALUE> {
    private Map<KEY, VALUE> cacheMap = new ConcurrentHashMap<KEY, VALUE>();

    @Override
    public void put(KEY key, VALUE value) {
        // ConcurrentHashMap rejects null keys and values, so a null put is ignored rather than
        // throwing.
        if (key == null || value == null) {
            return;
        }
        cacheMap.put(key, value);
    }

    @Override
    public VALUE get(KEY key) {
        if (key == null) {
            return null;
        }
        return cacheMap.get(key);
    }

    @Override
    public int size() {
        return cacheMap.size();
    }

    @Override
    public void invalid() {
        cacheMap.clear();
    }

    @Override
    public Collection<VALUE> valueSet() {
        // A live view of the map: later puts and invalid show up in the returned collection.
        return cacheMap.values();
    }

}
