package com.alibaba.wireless.thunderx.cache;

/**
 * The cache ThunderX keeps its prefetched responses in, keyed by KeyGenerator.generatCacheKey.
 */
public interface IThunderXCache {
    void putCache(String cacheKey, ICacheObj cacheObj);

    /** @return the entry, or null when there is none or it has expired */
    ICacheObj getCache(String cacheKey);
}
