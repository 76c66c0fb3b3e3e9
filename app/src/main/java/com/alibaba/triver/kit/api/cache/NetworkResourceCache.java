/*
 * Stores downloaded text resources as strings in named SharedPreferences files. A default instance
 * is built in the static initializer, and getInstance(key) creates and memoizes one instance per
 * file name. Downloads go through HttpDownloader, and a non-null result is written under the given
 * cache key. If no application context was available at construction, reads return null and writes
 * and downloads are skipped.
 */
package com.alibaba.triver.kit.api.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.wireless.belrevia.Dog;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network resource cache. Used for storing some network resource which should be cached.
 */

public class NetworkResourceCache {

    private static final String BASE_KEY = "tr_resource_cache_default";
    /**
     * Built eagerly in the static block, so getInstance() never creates it. Requesting BASE_KEY
     * through getInstance(key) yields a separate instance backed by the same preferences file.
     */
    private static NetworkResourceCache defaultCache;
    private static Map<String, NetworkResourceCache> resourceCacheMap = new ConcurrentHashMap<>();
    private SharedPreferences cache;

    public void saveCache(String cacheKey, String cacheValue) {
        if (cache != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a getCache straight afterwards already sees the value.
            cache.edit().putString(cacheKey, cacheValue).apply();
        }
    }

    public String getCache(String cacheKey) {
        String result = null;
        if (cache != null) {
           result = cache.getString(cacheKey, null);
        }
        return result;
    }

    /**
     * Blocks on the network; a null download result leaves any earlier cached value untouched.
     */
    public String downloadResourceToCache(String url, String cacheKey) {
        if (cache != null) {
            String result = HttpDownloader.download(url);
            if (result != null) {
                saveCache(cacheKey, result);
                return result;
            }
        }
        return null;
    }

    public void downloadResourceToCache(final String url, final String cacheKey,
            final OnDownloadResultCallback onDownloadResultCallback) {
        if (this.cache != null) {
            // Runs on AsyncTask's background executor, so both callbacks arrive off the calling
            // thread. When there is no cache, the failure callback fires synchronously instead.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    String result = downloadResourceToCache(url, cacheKey);
                    if (result == null) {
                        if (onDownloadResultCallback != null) {
                            onDownloadResultCallback.onDownloadFailed(url, cacheKey);
                        }
                    } else {
                        if (onDownloadResultCallback != null) {
                            onDownloadResultCallback.onDownloadSuccess(url, cacheKey, result);
                        }
                    }
                }
            });
        } else {
            if (onDownloadResultCallback != null) {
                onDownloadResultCallback.onDownloadFailed(url, cacheKey);
            }
        }
    }

    private NetworkResourceCache() {
        this(BASE_KEY);
    }

    /**
     * Gets the application context through RVProxy; a null context leaves cache null, and each
     * method then does nothing.
     */
    private NetworkResourceCache(String key) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null) {
            cache = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        }
    }

    public synchronized static NetworkResourceCache getInstance() {
        return defaultCache;
    }

    /**
     * Synchronized so that two threads asking for the same new key get one instance; the separate
     * check and insert would otherwise race, even on a ConcurrentHashMap.
     */
    public synchronized static NetworkResourceCache getInstance(String key) {
        if (resourceCacheMap.containsKey(key)) {
            return resourceCacheMap.get(key);
        } else {
            NetworkResourceCache cache = new NetworkResourceCache(key);
            resourceCacheMap.put(key, cache);
            return cache;
        }
    }

    public interface OnDownloadResultCallback {
        void onDownloadSuccess(String url, String cacheKey, String result);

        void onDownloadFailed(String url, String cacheKey);
    }

    public interface OnStreamGetCallback {
        void onStreamGetCallback(@NonNull String cacheKey, InputStream inputStream);
    }

    public interface OnObjectGetCallback {
        void onObjectGetCallback(@NonNull String cacheKey, @Nullable Object object);
    }

    public interface OnObjectSetCallback {
        void onObjectSetCallback(@NonNull String cacheKey, boolean success);
    }

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        defaultCache = new NetworkResourceCache();
    }

}
