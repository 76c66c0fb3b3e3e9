/*
 * Backs the container cache with an AVFS module cache that is created lazily on first use and
 * again after clear. Every operation first calls ensureCache, which asks AVFSCacheManager for the
 * module's cache, applies size limits and keeps its file cache, wrapped in TimedAvfsCache when
 * profiling is enabled. When no cache can be had, reads yield null, false or -1, async reads call
 * back with null, and writes are skipped. getAsObject, getAsStream and both put methods also
 * record the module name, key and thread name with ActionStatCollector.
 */
package com.alibaba.wireless.container.cache;

import android.taobao.windvane.extra.uc.h;

import androidx.annotation.NonNull;

import com.alibaba.wireless.util.ActionStatCollector;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.InputStream;

import logging.GlobalFlags;

public final class AvfsContainerCache implements IContainerCache {
    /**
     * The same key is passed to AVFSCacheManager both when the cache is looked up and when it is
     * removed in clear, so both calls refer to one module.
     */
    public final String moduleName;
    /**
     * Null until ensureCache succeeds, and null again after clear; other methods read it only
     * after ensureCache has returned true.
     */
    public IAVFSCache cache;

    public AvfsContainerCache(String name) {
        this.moduleName = h.a("container_", name);
    }

    /**
     * Synchronized so that concurrent first calls configure and assign the cache only once. If
     * cacheForModule returns null, the field stays null, false is returned and the next call tries
     * again. The profiling flag is checked only when the cache is built, so changing it later
     * neither wraps nor unwraps an existing cache.
     */
    public final synchronized boolean ensureCache() {
        if (cache == null) {
            AVFSCacheManager manager = AVFSCacheManager.getInstance();
            AVFSCache moduleCache =
                    manager.cacheForModule(moduleName);
            if (moduleCache != null) {
                AVFSCacheConfig cleanPolicy = AVFSCacheConfig.newDefaultConfig();
                // Size limits for the module cache: a 10 MB limit with a 5 MB file memory size.
                cleanPolicy.limitSize = 10 * 1024 * 1024;
                cleanPolicy.fileMemMaxSize = 5 * 1024 * 1024;
                moduleCache.moduleConfig(cleanPolicy);
                if (GlobalFlags.isProfEnabled()) {
                    this.cache = new TimedAvfsCache(moduleCache.getFileCache(), moduleName);
                } else {
                    this.cache = moduleCache.getFileCache();
                }
            }
        }
        return cache != null;
    }

    @Override
    public synchronized void clear() {
        AVFSCacheManager manager = AVFSCacheManager.getInstance();
        manager.removeCacheForModule(moduleName);
        // 防止 clear 后仍使用旧的缓存实例
        cache = null;
    }

    @Override
    public final void clearMemory() {
        if (ensureCache()) {
            cache.clearMemCache();
        }
    }

    @Override
    public final boolean containObjectForKey(String key) {
        if (ensureCache()) {
            return cache.containObjectForKey(key);
        } else {
            return false;
        }
    }

    @Override
    public final <T> T getAsObject(String key) {
        T result = null;
        if (ensureCache()) {
            // Unchecked cast: a stored value of another type fails with a ClassCastException at
            // the caller's assignment, not here.
            result = (T) cache.objectForKey(key);
        }
        // Recorded even when the cache is unavailable or the key is missing.
        ActionStatCollector.getInstance().recordAction(moduleName, key, Thread.currentThread().getName());
        return result;
    }

    @Override
    public final <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callback) {
        if (!ensureCache()) {
            // The callback still runs, with null, so a caller waiting on it gets an answer when no
            // cache exists.
            callback.onObjectGetCallback(key, null);
            return;
        }
        cache.objectForKey(key, null, callback);
    }

    @Override
    public final InputStream getAsStream(String key) {
        InputStream result = null;
        if (ensureCache()) {
            // A zero-length entry is treated like a missing one and yields null.
            if (cache.lengthForKey(key) > 0) {
                result = cache.inputStreamForKey(key);
            }
        }
        ActionStatCollector.getInstance().recordAction(moduleName, key, Thread.currentThread().getName());
        return result;
    }

    @Override
    public final void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback callback) {
        if (!ensureCache()) {
            callback.onStreamGetCallback(key, null);
            return;
        }
        // When the length is 0 or less the callback is called with null, like the missing-cache
        // case above.
        if (cache.lengthForKey(key) > 0) {
            cache.inputStreamForKey(key, callback);
        } else {
            callback.onStreamGetCallback(key, null);
        }
    }

    @Override
    public final long getLength(String key) {
        if (ensureCache()) {
            long length = cache.lengthForKey(key);
            if (length > 0) {
                return length; //file length
            }
        }
        // A reported length of 0 also maps to -1 here, the same value an unavailable cache gives.
        return -1;
    }

    @Override
    public <T> boolean put(String key, T object) {
        boolean writeSuccess = false;
        // Recorded before the null checks, so a null object or a missing cache still counts. The
        // stream put below records only when it actually writes.
        ActionStatCollector.getInstance().recordAction(moduleName, key, Thread.currentThread().getName());
        if (ensureCache() && object != null) {
            writeSuccess = cache.setObjectForKey(key, object);
        }
        return writeSuccess;
    }

    @Override
    public final <T> void putAsync(String key, T object, IAVFSCache.OnObjectSetCallback callback) {
        // If the cache is missing or object is null, the callback is never invoked, unlike the
        // async reads, which call back with null.
        if (ensureCache() && object != null) {
            cache.setObjectForKey(key, object, callback);
        }
    }

    @Override
    public final synchronized boolean remove(String key) {
        boolean writeSuccess = false;
        if (ensureCache()) {
            writeSuccess = cache.removeObjectForKey(key);
        }
        return writeSuccess;
    }

    @Override
    public final void removeAsync(String key) {
        if (!ensureCache()) {
            return;
        }
        // ObjectRemoveCallback ignores the outcome, so this overload gives no way to learn whether
        // the key was removed.
        cache.removeObjectForKey(key, new ObjectRemoveCallback());
    }

    @Override
    public final void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callback) {
        if (!ensureCache()) {
            return;
        }
        cache.removeObjectForKey(key, callback);
    }

    @Override
    public boolean put(String key, InputStream inputStream) {
        boolean writeSuccess = false;
        if (ensureCache() && inputStream != null) {
            ActionStatCollector.getInstance().recordAction(moduleName, key, Thread.currentThread().getName());
            writeSuccess = cache.setStreamForKey(key, inputStream);
        }
        return writeSuccess;
    }

    @Override
    public final void putAsync(String key, InputStream inputStream, IAVFSCache.OnStreamSetCallback callback) {
        if (ensureCache() && inputStream != null) {
            cache.setStreamForKey(key, inputStream, callback);
        }
    }

    @Override
    public final void putAsync(String key, InputStream inputStream) {
        if (ensureCache() && inputStream != null) {
            cache.setStreamForKey(key, inputStream, new StreamSetCallback());
        }
    }

    @Override
    public final <T> void putAsync(String key, T object) {
        if (ensureCache() && object != null) {
            cache.setObjectForKey(key, object, new ObjectSetCallback());
        }
    }

    @NonNull
    @Override
    public final String toString() {
        // Gives, for example, "ContainerCacheImplV1(1b6d3586, name@" followed by moduleName and
        // ")", with the hash code in hex.
        return "ContainerCacheImplV1(" +
                Integer.toHexString(hashCode())
                + ", name@" + moduleName + ")";
    }

    /**
     * No-op callbacks for the overloads that take none: removeAsync(key), putAsync(key, stream)
     * and putAsync(key, object) discard the result reported to them.
     */
    static final class ObjectRemoveCallback implements IAVFSCache.OnObjectRemoveCallback {
        @Override
        public void onObjectRemoveCallback(@NonNull String key, boolean success) {

        }
    }

    static final class ObjectSetCallback implements IAVFSCache.OnObjectSetCallback {

        @Override
        public final void onObjectSetCallback(@NonNull String key, boolean success) {

        }
    }

    static final class StreamSetCallback implements IAVFSCache.OnStreamSetCallback {
        @Override
        public final void onStreamSetCallback(@NonNull String key, boolean success) {
        }
    }
}
