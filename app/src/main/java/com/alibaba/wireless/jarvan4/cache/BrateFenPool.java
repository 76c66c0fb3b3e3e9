/*
 * Holds an LRU cache of CacheItem entries for one scene, sized by the handler's cacheSize, and
 * reports adds, hits and invalid entries through CacheReportHelper tagged with the scene name.
 * getCache returns only entries that are unexpired and carry data, while getCacheItem returns
 * whatever is stored. doRequest runs the scene's interceptor chain with the handler found in
 * HandlerCenter, whereas cachePoolEnable asks the handler held in mHandler.
 */
package com.alibaba.wireless.jarvan4.cache;

import androidx.collection.LruCache;

import com.alibaba.wireless.jarvan4.cache.handler.AbstractHandler;
import com.alibaba.wireless.jarvan4.cache.handler.HandlerCenter;
import com.alibaba.wireless.jarvan4.cache.interceptor.AbstractInterceptor;
import com.alibaba.wireless.jarvan4.cache.interceptor.CacheInterceptor;
import com.alibaba.wireless.jarvan4.cache.interceptor.FilterInterceptor;
import com.alibaba.wireless.jarvan4.cache.interceptor.RequestInterceptor;
import com.alibaba.wireless.jarvan4.cache.interceptor.SwitchInterceptor;
import com.alibaba.wireless.jarvan4.cache.utils.CacheReportHelper;

import java.util.HashMap;
import java.util.Map;

public class BrateFenPool {
    private LruCache<String, CacheItem> mCache;
    private AbstractHandler mHandler;
    private String sceneName;

    public BrateFenPool(String sceneName) {
        this.sceneName = sceneName;

        AbstractHandler handler = HandlerCenter.getInstance().getHandler(sceneName);
        mCache = new LruCache<>(handler.cacheSize());
    }

    public BrateFenPool(String sceneName, AbstractHandler handler) {
        this.mHandler = handler;
        this.sceneName = sceneName;
        mCache = new LruCache<>(handler.cacheSize());
    }

    /**
     * Returns null for a missing, expired or data-less entry; such an entry is not removed here
     * and stays in the LRU until evicted or overwritten.
     */
    public CacheItem getCache(String cacheKey) {
        CacheItem cacheItem = mCache.get(cacheKey);
        if (!isCacheValid(cacheItem)) {
            return null;
        }
        return cacheItem;
    }

    public CacheItem getCacheItem(String cacheKey) {
        return mCache.get(cacheKey);
    }

    public void setCache(String cacheKey, CacheItem cacheItem) {

        // Entries with null data are still stored and marked ready, but they are not reported as
        // an add.
        if (cacheItem.getData() != null) {
            Map<String, String> param = new HashMap<>();
            param.put("scene", sceneName);
            CacheReportHelper.commitEvent("scene_add_cache", param);
        }

        mCache.put(cacheKey, cacheItem);
        cacheItem.setState(CacheItem.CACHE_READY);
    }


    private boolean isCacheValid(CacheItem cacheItem) {

        // Example: an item with data whose expiry is 901000 is a hit at time 900999 and is
        // reported invalid from 901000 on.
        if (cacheItem != null && cacheItem.getExpiredTime() > System.currentTimeMillis() && cacheItem.getData() != null) {
            //缓存有效
            Map<String, String> means = new HashMap<>();
            means.put("scene", sceneName);
            CacheReportHelper.commitEvent("scene_hit_cache", means);
            return true;
        }
        //缓存无效
        if (cacheItem != null) {
            Map<String, String> means = new HashMap<>();
            means.put("scene", sceneName);
            CacheReportHelper.commitEvent("scene_cache_invalid", means);
        }

        return false;
    }


    private void removeCache(CacheItem cacheItem) {
        mCache.remove(cacheItem.getKey());
    }

    /**
     * Checks only presence and expiry, not data, so an unexpired entry with null data counts as
     * present here but is a miss in getCache.
     */
    public boolean containsCache(String key) {
        CacheItem cacheItem = mCache.get(key);
        return !(cacheItem == null || cacheItem.getExpiredTime() <= System.currentTimeMillis());
    }


    public void doRequest(Map<String, Object> params) {
        //获取handler
        AbstractHandler handler = HandlerCenter.getInstance().getHandler(sceneName);
        //请求数据
        AbstractInterceptor switchInterceptor = new SwitchInterceptor(sceneName);
        switchInterceptor.setHandler(handler);
        // Links the interceptors in the order switch, filter, cache, request, and starts
        // processing at the switch interceptor.
        switchInterceptor.next(new FilterInterceptor()).next(new CacheInterceptor()).next(new RequestInterceptor());
        switchInterceptor.doIntercept(params);
    }


    public boolean cachePoolEnable() {
        return mHandler.enableCache();
    }

    public void attachHandler(AbstractHandler handler) {
        this.mHandler = handler;
    }
}
