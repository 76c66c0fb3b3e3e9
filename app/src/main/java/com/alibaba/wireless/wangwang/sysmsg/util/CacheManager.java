/*
 * Static facade over the CacheService obtained from ServiceManager, offering put, get and remove
 * on two stores: the methods with "PersistedCache" in their names use the deletable cache, while
 * putPersisted, getPersisted and removePersisted use the persisted cache.
 */
package com.alibaba.wireless.wangwang.sysmsg.util;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {


    private static boolean isInit = false;

	private static CacheService cacheService;

	/**
	 * Looks the service up on first use and keeps the reference for every later call.
	 */
	private static CacheService getCacheService() {
		if (cacheService == null) {
			cacheService = (CacheService) ServiceManager.get(CacheService.class);
		}
		return cacheService;
	}

	public static boolean putPersistedCache(String key, Object value) {
		return getCacheService().getDeletableCache().putCache(key, value);
	}

	public static Object getPersistedCache(String key) {
		return getCacheService().getDeletableCache().getCache(key);
	}

	public static void removePersistedCache(String key) {
		getCacheService().getDeletableCache()
				.removeCache(key);

	}         
	public static boolean putPersisted(String key, Object value) {
		return getCacheService().getPersistedCache().putCache(key, value);
	}

	public static Object getPersisted(String key) {
		return getCacheService().getPersistedCache().getCache(key);
	}
	
	public static void removePersisted(String key){
	        getCacheService().getPersistedCache().removeCache(key);
	}

}
