/*
 * Same key-value operations as DeletableCache: get, put, remove, clean and a size query.
 */
package com.alibaba.wireless.cache;

public interface PersistedCache {
	Object getCache(String key);
	boolean putCache(String key, Object value);
	boolean removeCache(String key);
	boolean clean();
	long getCacheSize();
}
