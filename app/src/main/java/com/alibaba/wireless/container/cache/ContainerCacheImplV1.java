/*
 * Wraps one file cache module, named "container_" plus the caller's name, behind the container
 * cache interface for both objects and streams. The module is created lazily by the synchronized
 * init(), which every operation calls first and which reports whether a cache is available. When
 * it is not, reads return null, false or -1, and writes and removes do nothing. clear() drops the
 * module and resets the reference, so the next call builds a new one. Synchronous reads and some
 * writes are also reported to MonitorAvfsManager with the module name, key and calling thread
 * name.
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
public class ContainerCacheImplV1 implements IContainerCache {
    /**
     * Module name shared with the cache manager and the monitor, e.g. name "feed" gives
     * "container_feed".
     */
    private final String mName;
    /**
     * Null until init() obtains a cache, and again after clear(); both of those methods change it
     * only while holding this object's lock.
     */
    private IAVFSCache mCache;


    public ContainerCacheImplV1(String name) {
        mName = "container_" + name;
    }

    /**
     * If the manager returns no cache, mCache stays null and the next call tries again, so the
     * module is configured at most once per successful creation.
     */
    private synchronized boolean init() {
        if (mCache == null) {
            AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(mName);
            if (cache != null) {
                AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();
                // 10*1024*1024 = 10,485,760 bytes for the total limit, and 5*1024*1024 = 5,242,880
                // bytes for fileMemMaxSize.
                config.limitSize = 10*1024*1024;
                config.fileMemMaxSize = 5*1024*1024;
                cache.moduleConfig(config);
                // With profiling on, the file cache is wrapped in MonitorContainerCache under the
                // same module name.
                if (Global.isProfEnable()) {
                    mCache = new MonitorContainerCache(cache.getFileCache(), mName);
                } else {
                    mCache = cache.getFileCache();
                }
            }
        }

        return mCache != null;
    }

    @Override
    public synchronized void clear() {
        // Takes the lock so init() cannot recreate the cache between removing the module and
        // clearing the reference.
        AVFSCacheManager.getInstance().removeCacheForModule(mName);
        mCache = null;
    }

    @Override
    public void clearMemory() {
        if (init()) {
            mCache.clearMemCache();
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        if (!init()) {
            return false;
        }

        return mCache.removeObjectForKey(key);
    }

    @Override
    public void removeAsync(String key) {
        if (!init()) {
            return;
        }

        // A no-op callback makes this the asynchronous overload while discarding its result.
        mCache.removeObjectForKey(key, new IAVFSCache.OnObjectRemoveCallback() {
            @Override
            public void onObjectRemoveCallback(String key, boolean result) {

            }
        });
    }

    @Override
    public void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callback) {
        if (!init()) {
            return;
        }

        mCache.removeObjectForKey(key, callback);
    }

    @Override
    public long getLength(String key) {
        if (init()) {
            long lengthForKey = mCache.lengthForKey(key);
            // A length of zero is treated like a missing entry, so callers see -1 for absent,
            // empty or unavailable data.
            if (lengthForKey > 0) {
                return lengthForKey;
            }
        }
        return -1;
    }

    @Override
    public boolean containObjectForKey(String key) {
        if (init()) {
            return mCache.containObjectForKey(key);
        }
        return false;
    }

    @Override
    public <T> T getAsObject(String key) {
        T result = null;
        if (init()) {
            // Unchecked cast; a stored object of another type fails at the caller's assignment,
            // not here.
            result = (T)mCache.objectForKey(key);
        }

        // Recorded on every read, including misses and an unavailable cache.
        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return result;
    }

    @Override
    public <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callback) {
        if (!init()) {
            // When no cache exists, the callback runs at once on the caller's thread with a null
            // value.
            callback.onObjectGetCallback(key, null);
            return;
        }

        mCache.objectForKey(key, null, callback);
    }

    @Override
    public InputStream getAsStream(String key) {
        InputStream stream = null;
        if (init()) {
            // Only entries with a positive length are opened, so empty entries return null just
            // like missing ones.
            if (mCache.lengthForKey(key) > 0) {
                stream = mCache.inputStreamForKey(key);
            }
        }

        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return stream;
    }

    @Override
    public void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback callback) {
        if (!init()) {
            callback.onStreamGetCallback(key, null);
            return;
        }

        if (mCache.lengthForKey(key) > 0) {
            mCache.inputStreamForKey(key, callback);
        } else {
            callback.onStreamGetCallback(key, null);
        }
    }

    @Override
    public <T> boolean put(String key, T value) {
        // Recorded before the availability and null checks, so rejected writes are counted too.
        MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
        return init() && value != null && mCache.setObjectForKey(key, value);
    }

    @Override
    public <T> void putAsync(String key, T value, IAVFSCache.OnObjectSetCallback callback) {
        // A null value or an unavailable cache skips the write, and the callback is never invoked.
        if (init() && value != null) {
            mCache.setObjectForKey(key, value, callback);
        }
    }

    @Override
    public <T> void putAsync(String key, T value) {
        if (init() && value != null) {
            mCache.setObjectForKey(key, value, new IAVFSCache.OnObjectSetCallback() {
                @Override
                public void onObjectSetCallback(String key, boolean result) {

                }
            });
        }
    }

    @Override
    public boolean put(String key, InputStream stream) {
        if (init() && stream != null) {
            // Unlike the object put, a stream write is recorded only once the cache exists and the
            // stream is non-null.
            MonitorAvfsManager.getInstance().record(mName, key, Thread.currentThread().getName());
            return mCache.setStreamForKey(key, stream);
        }

        return false;
    }

    @Override
    public void putAsync(String key, InputStream stream, IAVFSCache.OnStreamSetCallback callback) {
        if (init() && stream != null) {
            mCache.setStreamForKey(key, stream, callback);
        }
    }

    @Override
    public void putAsync(String key, InputStream stream) {
        if (init() && stream != null) {
            mCache.setStreamForKey(key, stream, new IAVFSCache.OnStreamSetCallback() {
                @Override
                public void onStreamSetCallback(String key, boolean result) {

                }
            });
        }
    }

    @Override
    public String toString() {
        // Identity hash in hex plus the prefixed name, e.g. "ContainerCacheImplV1(…,
        // name@container_feed)".
        return "ContainerCacheImplV1(" + Integer.toHexString(hashCode()) + ", name@" + mName + ")";
    }
}
