/*
 * Key-value cache contract whose put, remove and clean calls report success as booleans.
 */
package com.alibaba.wireless.cache;

public interface DeletableCache {
	Object getCache(String key);
	boolean putCache(String key, Object value);
	boolean removeCache(String key);
	boolean clean();
	long getCacheSize();
}
