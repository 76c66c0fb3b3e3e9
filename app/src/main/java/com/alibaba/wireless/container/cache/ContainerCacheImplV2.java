/*
 * Wraps one file cache module, named "container_" plus the caller's name, behind the container
 * cache interface for objects and streams. The module is created lazily through double-checked
 * locking on a volatile field. init() returns the cache reference itself, and every operation
 * keeps it in a local variable and works only on that copy. A concurrent clear(), which nulls the
 * field without locking, therefore cannot change the reference mid-call. When no cache is
 * available, reads return null, false or -1, and writes and removes are skipped; synchronous reads
 * and some writes are reported to MonitorAvfsManager.
 */
package com.alibaba.wireless.container.cache;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.MonitorAvfsManager;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.InputStream;

/**
 * A caching API for container.
 *
 * Support object and stream both.
 */
public class ContainerCacheImplV2 implements IContainerCache {
    /**
     * Module name shared with the cache manager and the monitor, e.g. name "feed" gives
     * "container_feed".
     */
    private final String mName;
    /**
     * Volatile so a thread that sees it non-null also sees the fully built cache, and so the
     * unsynchronized reads in init() and the write in clear() are visible across threads.
     */
    private volatile IAVFSCache mCache;


    public ContainerCacheImplV2(String name) {
        mName = "container_" + name;
    }

    /**
     * The first null check avoids the lock once the cache exists, and the second stops two threads
     * that both saw null from each creating and configuring the module. Limits are 10,485,760
     * bytes in total and 5,242,880 bytes for fileMemMaxSize, with a MonitorContainerCache wrapper
     * when profiling is on.
     */
    private IAVFSCache init() {
        if (mCache == null) {
            synchronized (this) {
                if (mCache == null) {
                    AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(mName);
                    if (cache != null) {
                        AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();
                        config.limitSize = 10 * 1024 * 1024;
                        config.fileMemMaxSize = 5 * 1024 * 1024;
                        cache.moduleConfig(config);
                        if (Global.isProfEnable()) {
                            mCache = new MonitorContainerCache(cache.getFileCache(), mName);
                        } else {
                            mCache = cache.getFileCache();
                        }
                    }
                }
            }
        }

        // Returns null if the manager had no cache; the next call tries again.
        return mCache;
    }

    @Override
    public void clear() {
        // Calls that already hold the old reference in a local keep using it, and the next init()
        // builds a new module.
        AVFSCacheManager.getInstance().removeCacheForModule(mName);
        mCache = null;
    }

    @Override
    public void clearMemory() {
        // Each operation reads the field once through init(), so the null check and the later use
        // always see the same object.
        IAVFSCache cache = init();
        if (cache != null) {
            cache.clearMemCache();
        }
    }

    @Override
    public boolean remove(String key) {
        IAVFSCache cache = init();
        if (cache == null) {
            return false;
        }

        return cache.removeObjectForKey(key);
    }

    @Override
    public void removeAsync(String key) {
        IAVFSCache cache = init();
        if (cache == null) {
            return;
        }

        // A no-op callback makes this the asynchronous overload while discarding its result.
        cache.removeObjectForKey(key, new IAVFSCache.OnObjectRemoveCallback() {
            @Override
            public void onObjectRemoveCallback(String key, boolean result) {

            }
        });
    }

    @Override
    public void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callback) {
        IAVFSCache cache = init();
        if (cache == null) {
            return;
        }

        cache.removeObjectForKey(key, callback);
    }

    @Override
    public long getLength(String key) {
        IAVFSCache cache = init();
        if (cache != null) {
            long lengthForKey = cache.lengthForKey(key);
            // Zero length counts as missing, so -1 means absent, empty or unavailable.
            if (lengthForKey > 0) {
                return lengthForKey;
            }
        }

        return -1;
    }

    @Override
    public boolean containObjectForKey(String key) {
        IAVFSCache cache = init();
        if (cache != null) {
            return cache.containObjectForKey(key);
        }

        return false;
    }

    @Override
    public <T> T getAsObject(String key) {
        T result = null;
        IAVFSCache cache = init();
        if (cache != null) {
            // Unchecked cast; a type mismatch surfaces at the caller's assignment.
            result = (T)cache.objectForKey(key);
        }

        // Recorded on every read, including misses and an unavailable cache.
        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return result;
    }

    @Override
    public <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callback) {
        IAVFSCache cache = init();
        if (cache == null) {
            // When no cache exists, the callback runs immediately on the caller's thread with
            // null.
            callback.onObjectGetCallback(key, null);
            return;
        }

        cache.objectForKey(key, null, callback);
    }

    @Override
    public InputStream getAsStream(String key) {
        InputStream stream = null;
        IAVFSCache cache = init();
        if (cache != null) {
            // Only positive-length entries are opened; empty entries return null just like missing
            // ones.
            if (cache.lengthForKey(key) > 0) {
                stream = cache.inputStreamForKey(key);
            }
        }

        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return stream;
    }

    @Override
    public void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback callback) {
        IAVFSCache cache = init();
        if (cache == null) {
            callback.onStreamGetCallback(key, null);
            return;
        }

        if (cache.lengthForKey(key) > 0) {
            cache.inputStreamForKey(key, callback);
        } else {
            callback.onStreamGetCallback(key, null);
        }
    }

    @Override
    public <T> boolean put(String key, T value) {
        // A null value is rejected before init() and before recording, so the cache is not created
        // for a write that cannot happen.
        if (value == null) {
            return false;
        }
        IAVFSCache cache = init();
        // Recorded even when the cache is unavailable and false is returned.
        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return cache != null && cache.setObjectForKey(key, value);
    }

    @Override
    public <T> void putAsync(String key, T value, IAVFSCache.OnObjectSetCallback callback) {
        // A null value or an unavailable cache skips the write, and the callback is never invoked.
        if (value == null) {
            return;
        }

        IAVFSCache cache = init();
        if (cache != null) {
            cache.setObjectForKey(key, value, callback);
        }
    }

    @Override
    public <T> void putAsync(String key, T value) {
        if (value == null) {
            return;
        }

        IAVFSCache cache = init();
        if (cache == null) {
            return;
        }

        cache.setObjectForKey(key, value, new IAVFSCache.OnObjectSetCallback() {
            @Override
            public void onObjectSetCallback(String key, boolean result) {

            }
        });
    }

    @Override
    public boolean put(String key, InputStream stream) {
        if (stream == null) {
            return false;
        }
        IAVFSCache cache = init();
        if (cache == null) {
            return false;
        }

        // A stream write is recorded only after both the stream and the cache are known to be
        // present.
        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return cache.setStreamForKey(key, stream);
    }

    @Override
    public void putAsync(String key, InputStream stream, IAVFSCache.OnStreamSetCallback callback) {
        if (stream == null) {
            return;
        }

        IAVFSCache cache = init();
        if (cache == null) {
            return;
        }

        cache.setStreamForKey(key, stream, callback);
    }

    @Override
    public void putAsync(String key, InputStream stream) {
        if (stream == null) {
            return;
        }

        IAVFSCache cache = init();
        if (cache == null) {
            return;
        }

        cache.setStreamForKey(key, stream, new IAVFSCache.OnStreamSetCallback() {
            @Override
            public void onStreamSetCallback(String key, boolean result) {

            }
        });
    }

    @Override
    public String toString() {
        // Identity hash in hex plus the prefixed name, e.g. "ContainerCacheImplV2(…,
        // name@container_feed)".
        return "ContainerCacheImplV2(" + Integer.toHexString(hashCode()) + ", name@" + mName + ")";
    }
}
