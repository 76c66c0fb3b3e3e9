/*
 * Wraps a per-module AVFS file cache behind IContainerCache and creates it lazily on first use,
 * under a module name prefixed with "container_". Every read and write first calls
 * getOrCreateCache and degrades quietly when that yields null. Reads then return null, false or
 * -1, synchronous writes return false, and async calls either do nothing or hand the callback a
 * null result. clear drops the module and resets the shared field, so the next call builds a fresh
 * cache. The synchronous getters and putters report accesses to ActionStatCollector with the cache
 * name, key and thread name; the async variants do not.
 */
package com.alibaba.wireless.container.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.ActionStatCollector;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.InputStream;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import logging.GlobalFlags;

public final class ContainerCacheImpl implements IContainerCache {
    /**
     * Null until the first successful creation and again after clear; volatile so the
     * double-checked creation below publishes a fully configured reference to other threads.
     */
    public volatile IAVFSCache cache;
    public final String cacheName;

    public ContainerCacheImpl(@NonNull String name) {
        // For example, the name "NetPlugin" becomes the module "container_NetPlugin".
        this.cacheName = "container_" + name;
    }

    /**
     * The first check reads the volatile field without locking; the second check inside the lock
     * stops two threads from both configuring the module. If the manager returns no module, cache
     * stays null, this returns null, and the next call tries again.
     */
    public IAVFSCache getOrCreateCache() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    AVFSCache create = AVFSCacheManager.getInstance().cacheForModule(cacheName);
                    if (create != null) {
                        // The size limits are applied to the module before its file cache is
                        // fetched, so the stored instance already carries them.
                        AVFSCacheConfig createDefault = AVFSCacheConfig.newDefaultConfig();
                        // 10 MB
                        createDefault.limitSize = 10485760L;
                        // 5 MB
                        createDefault.trimSize = 5242880L;
                        create.moduleConfig(createDefault);
                        // With profiling on, the file cache is wrapped in TimedAvfsCache along
                        // with the cache name; otherwise the bare file cache is stored.
                        if (GlobalFlags.isProfEnabled()) {
                            cache = new TimedAvfsCache(create.getFileCache(), cacheName);
                        } else {
                            cache = create.getFileCache();
                        }
                    }
                }
            }
        }

        return cache;
    }

    @Override
    public void clear() {
        // After the module is removed the field is nulled, so the next access goes back through
        // getOrCreateCache and configures a new module.
        AVFSCacheManager.getInstance().removeCacheForModule(cacheName);
        cache = null;
    }

    @Override
    public void clearMemory() {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache != null) {
            // Creates the cache if it is absent, only to clear its memory layer; clear, by
            // contrast, drops the whole module.
            iAVFSCache.clearMemCache();
        }
    }

    @Override
    public boolean remove(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        // Returns false both when no cache exists and when the library reports that the removal
        // failed.
        if (iAVFSCache != null && iAVFSCache.removeObjectForKey(key)) {
            return true;
        }
        return false;
    }

    @Override
    public void removeAsync(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return;
        }
        // The no-op callback lets the callback-based removal run when the caller ignores its
        // outcome.
        iAVFSCache.removeObjectForKey(key, new NoopRemoveCallback());
    }

    @Override
    public void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callback) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return;
        }
        iAVFSCache.removeObjectForKey(key, callback);
    }

    @Override
    public long getLength(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache != null) {
            long length = iAVFSCache.lengthForKey(key);
            // Non-positive lengths collapse to -1, so a zero-length entry and a missing key look
            // the same: 0 becomes -1.
            if (length > 0) {
                return length;
            }
        }
        return -1;
    }

    @Override
    public boolean containObjectForKey(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache != null) {
            return iAVFSCache.containObjectForKey(key);
        }
        return false;
    }

    @Override
    @Nullable
    public <T> T getAsObject(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        // The cast to T is unchecked, so a wrong type shows up as a ClassCastException at the
        // caller, not here.
        Object value = iAVFSCache != null ? iAVFSCache.objectForKey(key) : null;
        // Recorded after the lookup, even on a miss or when no cache exists.
        ActionStatCollector.getInstance().recordAction(cacheName, key,
            Thread.currentThread().getName());
        return (T) value;
    }

    @Override
    public <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> onGetObjectCallback) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            // With no cache the callback runs synchronously on the calling thread with a null
            // value.
            onGetObjectCallback.onObjectGetCallback(key, null);
            return;
        }
        iAVFSCache.objectForKey(key, null, onGetObjectCallback);
    }

    @Override
    @Nullable
    public InputStream getAsStream(String key) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        InputStream inputStream = null;
        // The length check comes first, so missing or empty entries return null without a stream
        // being opened.
        if (iAVFSCache != null && iAVFSCache.lengthForKey(key) > 0) {
            inputStream = iAVFSCache.inputStreamForKey(key);
        }
        ActionStatCollector.getInstance().recordAction(cacheName, key,
            Thread.currentThread().getName());
        return inputStream;
    }

    @Override
    public void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback onGetStreamCallback) {
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            onGetStreamCallback.onStreamGetCallback(key, null);
            return;
        }
        // When the entry is missing or empty the callback is invoked with null, like the null-cache
        // branch above.
        if (iAVFSCache.lengthForKey(key) > 0) {
            iAVFSCache.inputStreamForKey(key, onGetStreamCallback);
        } else {
            onGetStreamCallback.onStreamGetCallback(key, null);
        }
    }

    @Override
    public <T> boolean put(String key, T value) {
        // A null value is rejected before the cache is created, so it triggers neither creation
        // nor recording.
        if (value == null) {
            return false;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        ActionStatCollector.getInstance().recordAction(cacheName, key, Thread.currentThread().getName());
        // Recording happens before the write, whether or not the cache exists or the write
        // succeeds.
        return iAVFSCache != null && iAVFSCache.setObjectForKey(key, value);
    }

    @Override
    public <T> void putAsync(String key, T value) {
        if (value == null) {
            return;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return;
        }
        // Fire and forget: the no-op callback discards the write result.
        iAVFSCache.setObjectForKey(key, value, new NoopSetCallback());
    }

    @Override
    public <T> void putAsync(String key, T value,
                             IAVFSCache.OnObjectSetCallback onSetObjectCallback) {
        if (value == null) {
            return;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache != null) {
            // When value or cache is null the caller's callback is never invoked, unlike the async
            // getters, which report null.
            iAVFSCache.setObjectForKey(key, value, onSetObjectCallback);
        }
    }

    @Override
    public boolean put(String key, InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return false;
        }
        // Unlike the object put, recording happens only after the cache is known to exist.
        ActionStatCollector.getInstance().recordAction(cacheName, key,
            Thread.currentThread().getName());
        return iAVFSCache.setStreamForKey(key, inputStream);
    }

    @Override
    public void putAsync(String key, InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return;
        }
        iAVFSCache.setStreamForKey(key, inputStream, new NoopStreamSetCallback());
    }

    @Override
    public void putAsync(String key, final InputStream inputStream,
                         final IAVFSCache.OnStreamSetCallback onSetStreamCallback) {
        if (inputStream == null) {
            return;
        }
        IAVFSCache iAVFSCache = getOrCreateCache();
        if (iAVFSCache == null) {
            return;
        }
        iAVFSCache.setStreamForKey(key, inputStream, onSetStreamCallback);
    }

    @NonNull
    @Override
    public String toString() {
        // The hex identity hash tells apart instances that share a cache name.
        return "ContainerCacheImplV2(" + Integer.toHexString(hashCode()) + ", name@" + cacheName + ")";
    }
}
