/*
 * Key-value cache stored in a NextCache, with a side list of keys used only to sum entry sizes.
 * putCache records the key, getCache drops it from the list, and getCacheSize adds up the stored
 * lengths of the listed keys.
 */
package com.alibaba.wireless.cache.support;

import android.content.Context;

import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.cache.next.NextCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersistedCacheImpl implements DeletableCache, PersistedCache {
    /**
     * Every instance, subclasses included, uses the cache name "persistedCache", which becomes the
     * module "next_persistedCache".
     */
    private NextCache mNextCache = new NextCache("persistedCache");

    private List<String> mKeys = Collections.synchronizedList(new ArrayList<String>());

    public PersistedCacheImpl(Context context, String cacheDir) {
    }

    public void setCacheDir(String _cacheDir) {
    }

    @Override
    public boolean putCache(String key, Object obj) {
        // Putting the same key again keeps a single entry, so getCacheSize counts it once.
        synchronized (mKeys) {
            if (!mKeys.contains(key)) {
                mKeys.add(key);
            }
        }
        return mNextCache.put(key, obj);
    }

    @Override
    public Object getCache(String key) {
        /**
         * key并没有实际清理，只是为了避免数据量过大
         */
        mKeys.remove(key);
        return mNextCache.getAsObject(key);
    }

    @Override
    public boolean removeCache(String key) {
        return mNextCache.remove(key);
    }

    @Override
    public long getCacheSize() {
        long sum = 0;
        // Copies the list first, so the loop does not hold the list's lock while each getLength
        // call runs. Keys whose entries are already gone give -1 and are skipped.
        List<String> keys = new ArrayList<String>(mKeys);
        for (int i = 0, len = keys.size(); i < len; i++) {
            long length = mNextCache.getLength(keys.get(i));
            if (length > 0) {
                sum += length;
            }
        }
        return sum;
    }

    @Override
    public boolean clean() {
        mNextCache.clearMemory();
        mNextCache.clear();
        return true;
    }
}
