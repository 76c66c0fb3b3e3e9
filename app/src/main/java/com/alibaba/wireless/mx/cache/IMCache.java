/*
 * Key-value cache contract with lazy setup, removal, clearing, size, and an optional
 * expiry-ignoring lookup.
 */
package com.alibaba.wireless.mx.cache;

public interface IMCache {

    void lazyInit();

    boolean putCache(String cacheKey, Object cache);

    Object getCache(String cacheKey);

    Object getCache(String cacheKey, boolean ignoreExpired);

    boolean removeCache(String cacheKey);

    void clear();

    long size();
}
