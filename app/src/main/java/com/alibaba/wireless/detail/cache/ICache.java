/*
 * Declares a generic cache keyed by strings, with timed storage, lookup, removal and clearing.
 */
package com.alibaba.wireless.detail.cache;

public interface ICache<T> {
    boolean cacheData(String key, T value, long time);

    T getCache(String key);

    boolean removeCache(String key);

    void clear();
}
