/*
 * Generic string-keyed cache contract with ttl-based storing, removal and clearing.
 */
package com.alibaba.wireless.detail_ng.utils.cache;

public interface ICache<T> {
    void clear();

    T getCache(String str);

    boolean cacheData(String str, T t, long ttl);

    boolean removeCache(String str);
}
