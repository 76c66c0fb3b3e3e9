// Stand-in for the message SDK interface com.taobao.message.kit.cache.MemoryCache (outside code, not in the tree):
// an in-memory cache of values by key: put, get, count, clear, and its values.
package com.taobao.message.kit.cache;

import java.util.Collection;

public interface MemoryCache<KEY, VALUE> {
    void put(KEY key, VALUE value);

    VALUE get(KEY key);

    int size();

    void invalid();

    Collection<VALUE> valueSet();
}
