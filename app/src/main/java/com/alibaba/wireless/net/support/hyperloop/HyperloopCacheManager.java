/*
 * Gives static access to two key-value stores of the CacheService obtained from ServiceManager.
 * The putPersistedCache/getPersistedCache/removePersistedCache trio works on the deletable cache,
 * and the putPersisted/getPersisted/removePersisted trio works on the persisted cache. The service
 * is looked up once and then reused.
 */
package com.alibaba.wireless.net.support.hyperloop;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;

public class HyperloopCacheManager {
	private volatile static CacheService cacheService = null;
	
	/**
	 * Double-checked lazy lookup: the volatile field makes the assigned reference visible to other
	 * threads, and the lock is HyperloopCodec.class, the same monitor that
	 * HyperloopCodec.evopack() uses.
	 */
	private static CacheService getCacheService(){
		if(null == cacheService){
			synchronized(HyperloopCodec.class){
				if(null == cacheService){
					cacheService = ServiceManager.get(CacheService.class);
				}
			}
		}
		return cacheService;
	}
	
	public static boolean putPersistedCache(String key , Object cache){
		return getCacheService().getDeletableCache().putCache(key, cache);
	}
	
	public static Object getPersistedCache(String key){
		return getCacheService().getDeletableCache().getCache(key);
	}
	
	public static void removePersistedCache(String key){
		getCacheService().getDeletableCache().removeCache(key);
	}
	
	public static boolean putPersisted(String key , Object cache){
		return getCacheService().getPersistedCache().putCache(key, cache);
	}
	
	public static Object getPersisted(String key){
		return getCacheService().getPersistedCache().getCache(key);
	}
	
	public static void removePersisted(String key){
		getCacheService().getPersistedCache().removeCache(key);
	}
}
