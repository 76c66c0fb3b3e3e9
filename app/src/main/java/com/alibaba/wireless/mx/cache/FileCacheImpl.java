/*
 * Stores objects in a persisted cache obtained from the CacheService. Each value is wrapped in an
 * MCacheData and turned into bytes through CacheTool under the given key. Every public operation
 * first calls lazyInit while the inherited inited flag is unset, so the backing cache is fetched
 * on first use. Reads turn the bytes back into the wrapper and check the entry's age against
 * getTime() unless the second-level flag is passed. Any error thrown while reading removes the
 * entry. The plugin string only labels log lines.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cache.support.CacheTool;
import com.alibaba.wireless.utils.ResLogger;

public class FileCacheImpl extends ACacheSupport {
    private final CacheService cacheService;
    private PersistedCache mPersistedCache;

    private String plugin;

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    /**
     * Counts lazyInit attempts; values 0 to 5 are let through, so at most six attempts fetch the
     * persisted cache before later calls return at once.
     */
    private volatile int initCount = 0;

    public FileCacheImpl(Context context, String cacheDir, long size, long time) {
        super(context, cacheDir, size, time);
        cacheService = (CacheService) ServiceManager.get(CacheService.class);
    }

    /**
     * Synchronized so that concurrent first uses count and assign together. inited is set only
     * when the service returns a non-null cache, so a null result leaves later operations calling
     * this again until the attempt limit is reached.
     */
    @Override
    public synchronized void lazyInit() {
        if (initCount > 5) {
            return;
        }
        initCount++;

        mPersistedCache = cacheService.getPersistedCache();
        if (mPersistedCache != null) {
            inited = true;
            ResLogger.v("初始化缓存模块 plugin : " + plugin);
        }
    }

    @Override
    public boolean putCache(String century, Object cache) {
        if (!inited) {
            lazyInit();
        }
        // Nothing is written while the backing cache is still unavailable, when the value is null
        // or when the key is empty.
        if (mPersistedCache == null || cache == null || TextUtils.isEmpty(century)) {
            return false;
        }

        // The wrapper's createTime is what getCache later compares with getTime() to decide
        // expiry.
        MCacheData cc = new MCacheData(cache);
        byte[] cacheData = CacheTool.toByteData(century, cc);
        long start = System.currentTimeMillis();
        boolean b = mPersistedCache.putCache(century, cacheData);
        ResLogger.d("plugin : " + plugin + " , put cache 耗时 : " + (System.currentTimeMillis() - start) + " , cacheKey : " + century);
        return b;
    }

    @Override
    public Object getCache(String century) {
        // Defaults to the age-checked read, with onSecondLevel false.
        return getCache(century, false);
    }

    @Override
    public Object getCache(String century, boolean onSecondLevel) {
        if (!inited) {
            lazyInit();
        }
        if (mPersistedCache == null || TextUtils.isEmpty(century)) {
            ResLogger.v("plugin : " + plugin + " , mPersistedCache 不存在， cache : " + century);
            return null;
        }
        try {
            byte[] data = (byte[]) mPersistedCache.getCache(century);
            if (data == null) {
                ResLogger.v("plugin : " + plugin + " , cacheObj 不存在， cache : " + century);
                return null;
            }

            long start = System.currentTimeMillis();
            Object obj = CacheTool.toObjectData(century, data);
            if (obj != null) {
                MCacheData mCacheData = (MCacheData) obj;
                if (mCacheData.data != null) {
                    // Fresh when the absolute age is below getTime(). For example, with getTime()
                    // of 60000, an entry created 30000 ms ago is returned, while one created 90000
                    // ms ago is logged as expired and null is returned. onSecondLevel skips the
                    // age check entirely.
                    if (onSecondLevel || Math.abs(System.currentTimeMillis() - mCacheData.createTime) < getTime()) {
                        ResLogger.d("plugin : " + plugin + " , load cache 耗时 : " + (System.currentTimeMillis() - start) + " , cacheKey : " + century);
                        return mCacheData.data;
                    } else {
                        ResLogger.d("plugin : " + plugin + " , cacheKey 缓存过期");
                    }
                } else {
                    ResLogger.v("plugin : " + plugin + " , cache 不存在， cache : " + century);
                }
            } else {
                ResLogger.v("plugin : " + plugin + " , CacheTool 解析失败");
            }
        } catch (Throwable e) {
            // Covers a failed cast to byte[] or MCacheData as well as parse errors, so a damaged
            // record is dropped instead of failing again on every read.
            ResLogger.e("plugin : " + plugin + " , 缓存获取异常，清理缓存 , cache : " + century + " , " + e);
            e.printStackTrace();
            removeCache(century);
        }
        return null;
    }

    @Override
    public boolean removeCache(String century) {
        if (!inited) {
            lazyInit();
        }
        // An empty key, or a backing cache that is still unavailable, gives false; otherwise the
        // backing cache's own result is returned.
        if (TextUtils.isEmpty(century)) {
            return false;
        }
        if (mPersistedCache != null) {
            boolean b = mPersistedCache.removeCache(century);
            ResLogger.e("plugin : " + plugin + " , 清理缓存 , cache : " + century);
            return b;
        }
        return false;
    }

    @Override
    public void clear() {
        if (!inited) {
            lazyInit();
        }
        if (mPersistedCache != null) {
            mPersistedCache.clean();
        }
    }

    @Override
    public long size() {
        if (!inited) {
            lazyInit();
        }
        if (mPersistedCache != null) {
            return mPersistedCache.getCacheSize();
        }
        // Zero while the persisted cache could not be obtained.
        return 0;
    }
}
