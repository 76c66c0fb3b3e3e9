/*
 * Lists the cache operations that ContainerCacheFacade forwards to, with AvfsContainerCache as one
 * implementation and ContainerCacheImpl as the facade's other choice. Each put, remove and get
 * comes in a blocking form and an async form that takes an IAVFSCache callback.
 */
package com.alibaba.wireless.container.cache;

import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.InputStream;

interface IContainerCache {
    void clearMemory();

    void clear();


    <T> boolean put(String key, T value);

    <T> void putAsync(String key, T value);

    <T> void putAsync(String key, T value, IAVFSCache.OnObjectSetCallback callback);

    boolean put(String key, InputStream inputStream);

    void putAsync(String key, InputStream inputStream, IAVFSCache.OnStreamSetCallback callback);

    void putAsync(String key, InputStream inputStream);

    boolean containObjectForKey(String key);

    boolean remove(String key);

    void removeAsync(String key);

    void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callback);

    /**
     * AvfsContainerCache returns -1 when there is no cache or the stored length is not positive.
     */
    long getLength(String key);


    <T> T getAsObject(String key);

    <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callback);

    InputStream getAsStream(String key);

    void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback callback);
}
