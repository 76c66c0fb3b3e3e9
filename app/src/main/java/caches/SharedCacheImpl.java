package caches;

import com.alibaba.wireless.cache.support.PersistedCacheImpl;

/**
 * Persisted cache that can also be deleted from, shared by every business name that asks for one.
 * Like DeletableCacheImpl, it keeps its entries in the "persistedCache" store of its parent.
 */
public class SharedCacheImpl extends PersistedCacheImpl {

    public SharedCacheImpl() {
        // The parent ignores both arguments.
        super(null, null);
    }
}
