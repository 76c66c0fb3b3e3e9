/*
 * Supplies Phenix disk caches keyed by priority, creating each SimpleDiskCache on first request
 * and reusing it afterwards; every access to the shared map goes through synchronized methods.
 */
package com.taobao.phenix.compat;

import android.annotation.SuppressLint;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: phenix-core
 * <br/>
 */

public class SimpleDiskCacheSupplier implements DiskCacheSupplier {
    /**
     * Only priority 17 has a cache; any other value gets null from get.
     */
    private final int[] SUPPORT_PRIORITIES = new int[]{17};

    @SuppressLint("UseSparseArrays")
    private Map<Integer, DiskCache> mPriorityMap = new HashMap<>();

    static {
        Dog.watch(18, "com.taobao.android:phenix");
        Dog.watch(485, "com.taobao.android:storage4phenix");
    }

    /**
     * For example, get(17) creates the cache once and returns that same instance later, while
     * get(5) returns null without touching the map.
     */
    @Override public synchronized DiskCache get(int value) {
        for (int supported : SUPPORT_PRIORITIES) {
            if (supported == value) {
                return ensureDiskCache(value);
            }
        }
        return null;
    }

    private synchronized DiskCache ensureDiskCache(int value) {
        DiskCache diskCache = mPriorityMap.get(value);
        if (diskCache == null) {
            diskCache = new SimpleDiskCache(value);
            mPriorityMap.put(value, diskCache);
        }
        return diskCache;
    }

    /**
     * Creates every supported cache first, then returns the map's values view, which is backed by
     * the map.
     */
    @Override public synchronized Collection<DiskCache> getAll() {
        for (int value : SUPPORT_PRIORITIES) {
            ensureDiskCache(value);
        }
        return mPriorityMap.values();
    }
}
