/*
 * Stores engine objects in a named AVFS file cache. Writes run in a background AsyncTask and reads
 * are synchronous; the listener variant of getCache wraps the synchronous read. Both paths open
 * the cache the same way. The cache mode comes from a remote switch that is read on first use and
 * then kept for the process.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.os.AsyncTask;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IStorage;

public class AVFSCacheStorage implements IStorage {
    private static final String TNODE_CACHE_NAME = "tnode_cache";
    private static Boolean enableInternalCache;
    private static AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();

    static {
        // Caps the cache at a quarter of 20971520, that is 5242880. The cap is applied only when
        // the internal-cache switch is on.
        config.limitSize = 20971520L/4;
    }


    @Override
    public boolean putCache(final String key, final Object value) {
        try {
            // Returns true as soon as the task is queued, not when the write lands. A failure
            // inside the task is not reported back; false comes only from failing to queue.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The boolean passed to cacheForModule is the inverse of the internal-cache
                    // switch.
                    AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(TNODE_CACHE_NAME, !enableInternalCache()).setClassLoader(AVFSCacheManager.class.getClassLoader());
                    if (enableInternalCache()) {
                        cache.moduleConfig(config);
                    }
                    cache.getFileCache().setObjectForKey(key, value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public Object getCache(String key) {
        try {
            AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(TNODE_CACHE_NAME, !enableInternalCache()).setClassLoader(AVFSCacheManager.class.getClassLoader());
            if (enableInternalCache()) {
                cache.moduleConfig(config);
            }
            return cache.getFileCache().objectForKey(key);
        } catch (Exception e) {
        }
        // Any exception while opening or reading gives null, the same result as a missing key.
        return null;
    }


    @Override
    public void getCache(String key, final OnGetListener listener) {
        // Runs on the caller's thread, so the listener is called before this method returns.
        final Object result = getCache(key);
        listener.onGet(result);
    }

    private static boolean enableInternalCache() {
        // Fetched from the "tnode" config namespace on first use, then cached. The default "true"
        // keeps the internal cache on unless the config says otherwise; any value other than
        // "true" turns it off.
        if(enableInternalCache == null) {
            enableInternalCache = "true".equals(com.taobao.orange.OrangeConfig.getInstance().getConfig("tnode", "enableInternalCache", "true"));
        }
        return enableInternalCache;
    }
}
