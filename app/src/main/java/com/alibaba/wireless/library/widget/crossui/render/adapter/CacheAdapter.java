/*
 * Connects the WeApp cache interface to the app's CacheService. Memory calls go to its deletable
 * cache, and persisted calls go to its persisted cache. Each call looks the service up again
 * through ServiceManager. Any exception is caught, so puts answer false and gets answer null.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.adapter.WeAppCacheAdapter;
import com.taobao.weapp.utils.WeAppLogUtils;

public class CacheAdapter implements WeAppCacheAdapter {

    private static final String TAG = "CacheAdapter";

    @Override
    public boolean putMemoryCache(String cacheKey, Object data, long expiredTime) {
        // The expiry argument is only logged; it is not passed on to putCache.
        Log.d(TAG, "putMemoryCache key="+cacheKey+"; expiredSeconds="+expiredTime);
        try {
            CacheService cacheService = ServiceManager.get(CacheService.class);
            return cacheService.getDeletableCache().putCache(cacheKey,data);
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public Object getFromMemoryCache(String cacheKey) {
        try {
            CacheService cacheService = ServiceManager.get(CacheService.class);
            return cacheService.getDeletableCache().getCache(cacheKey);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public boolean putPersistedCache(String cacheKey, Object data, long expiredTime) {
        Log.d(TAG, "putPersistedCache key="+cacheKey+"; expiredSeconds="+expiredTime);
        try {
            CacheService cacheService = ServiceManager.get(CacheService.class);
            return cacheService.getPersistedCache().putCache(cacheKey, data);
        } catch (Exception ex) {
            // Only this method prints the stack trace of a failure; the other three discard the
            // exception silently.
            WeAppLogUtils.printStackTrace(ex);
        }
        return false;
    }

    @Override
    public Object getFromPersistedCache(String cacheKey) {
        try {
            CacheService cacheService = ServiceManager.get(CacheService.class);
            return cacheService.getPersistedCache().getCache(cacheKey);
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Created on the first call of instance() and returned by every later call.
     */
    private static CacheAdapter instance;
    public static CacheAdapter instance(){
        if (instance == null) {
            instance = new CacheAdapter();
        }
        return instance;
    }
}
