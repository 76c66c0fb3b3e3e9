/*
 * Wraps one AVFS file cache module under a prefixed name, and creates and configures that module
 * lazily on the first operation. Each public method calls init first and treats an unavailable
 * module as a failed or empty result (false, null or -1), so mCache is only used once init has
 * returned true. clear drops both the module and the reference, and the next call builds them
 * again.
 */
package com.alibaba.wireless.cache.next;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class NextCache {
    public static final String ALIVFS_IMAGE_PREFIX = "next_";
    private final String mName;
    private IAVFSCache mCache;

    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final long MEM_MAX_SIZE = 5 * 1024 * 1024;

    /**
     * A name of "images" becomes the module name "next_images".
     */
    public NextCache(String name) {
        mName = ALIVFS_IMAGE_PREFIX + name;
    }

    /**
     * Synchronized so that concurrent first calls configure the module only once; limitSize is 10
     * * 1024 * 1024 = 10485760 bytes and fileMemMaxSize is 5242880 bytes.
     */
    private synchronized boolean init() {
        if (mCache == null) {
            AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(mName);
            if (avfsCache != null) {
                AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();
                config.limitSize = MAX_SIZE;
                config.fileMemMaxSize = MEM_MAX_SIZE;

                avfsCache.moduleConfig(config);
                mCache = avfsCache.getFileCache();
            }
        }
        return mCache != null;
    }

    public synchronized void clear() {
        AVFSCacheManager.getInstance().removeCacheForModule(mName);
        mCache = null;
    }

    public void clearMemory() {
        if (init()) {
            mCache.clearMemCache();
        }
    }

    public boolean remove(String key) {
        return init() && mCache.removeObjectForKey(key);
    }

    /**
     * Zero and missing lengths both map to -1, so a caller only needs to test for a positive
     * value.
     */
    public synchronized long getLength(String key) {
        if (init()) {
            long len = mCache.lengthForKey(key);
            if (len > 0) {
                return len;
            }
        }
        return -1;
    }

    public synchronized <T> T getAsObject(String key) {
        return init() ? (T) mCache.objectForKey(key) : null;
    }

    public InputStream getAsStream(String key) {
        // Checks the stored length first, so an empty or absent entry yields null instead of a
        // stream.
        return init() && mCache.lengthForKey(key) > 0 ? mCache.inputStreamForKey(key) : null;
    }

    public <T> boolean put(String key, T value) {
        return init() && value != null && mCache.setObjectForKey(key, value);
    }

    public boolean put(String key, InputStream value) {
        return init() && value != null && mCache.setStreamForKey(key, value);
    }

    public boolean put(String key, byte[] bytes, int offset, int length) {
        // Null bytes or a length of zero or less give a null stream, which makes put return false
        // without writing anything.
        InputStream inputStream = (bytes != null && length > 0) ? new ByteArrayInputStream(bytes, offset, length) : null;
        return put(key, inputStream);
    }

    @Override
    public String toString() {
        return "NextCache(" + Integer.toHexString(hashCode()) + ", name@" + mName + ")";
    }
}
