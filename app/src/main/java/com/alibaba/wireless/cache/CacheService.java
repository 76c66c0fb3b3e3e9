/*
 * Service giving access to persisted and deletable caches: a default instance, one created by name
 * with a compression id and a size in megabytes, or one fetched by name.
 */
package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.Service;

public interface CacheService extends Service{

	PersistedCache getPersistedCache();
	
	PersistedCache createPersistedCache(String cacheName, String compressionId, int cacheSizeInMB);
	
	PersistedCache getPersistedCache(String cacheName);
	
	DeletableCache getDeletableCache();
	
	DeletableCache createDeletableCache(String cacheName, String compressionId, int cacheSizeInMB);
	
	DeletableCache getDeletableCache(String cacheName);
}
