/*
 * Keeps fetched responses in an Android LruCache that is bounded by the sum of each object's
 * cacheSize, and hides entries older than their expiry when they are read.
 */
package com.alibaba.wireless.thunderx.cache;

import android.text.TextUtils;
import android.util.LruCache;

/**
 * 默认的缓存实现 --- LRU
 */
public class ThunderXLRUCacheImpl implements IThunderXCache {

    /**
     * 网络请求缓存
     */
    private final LruCache<String, ICacheObj> mCache;

    public ThunderXLRUCacheImpl(int cacheSize) {

        mCache = new LruCache<String, ICacheObj>(cacheSize) {
            @Override
            protected int sizeOf(String key, ICacheObj value) {
                // Each entry counts against the limit by its own reported size.
                return value.cacheSize();
            }
        };
    }

    @Override
    public void putCache(String cacheKey, ICacheObj cacheObj) {
        if (TextUtils.isEmpty(cacheKey) || cacheObj == null) {
            return;
        }

        mCache.put(cacheKey, cacheObj);
    }

    @Override
    public ICacheObj getCache(String cacheKey) {
        ICacheObj result = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            result = mCache.get(cacheKey);

            if (result != null) {

                long expiry = result.getExpiry();
                if (expiry == 0) {
                    expiry = 5 * 60; // 未设置过期时间时使用默认值
                }

                // Expiry is in seconds, so with expiry 60 an entry cached 61,000 ms ago is hidden.
                // abs also counts a cache time in the future as age. A hidden entry is not removed
                // and keeps its space until size eviction drops it.
                if (Math.abs(System.currentTimeMillis() - result.getCacheTime()) > expiry * 1000L) {
                    // 已过期就返回 null
                    result = null;
                } else {
                    result = mCache.get(cacheKey);
                }
            }
        }

        return result;
    }
}
