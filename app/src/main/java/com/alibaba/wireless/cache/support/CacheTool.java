/*
 * Converts cached values to and from bytes with Protostuff, and reads the on-disk size of an AVFS
 * module. Values are wrapped in a CacheData holder, so the runtime schema of that single class can
 * serialize any object through its data field. toObjectData reverses the same wrapping.
 */
package com.alibaba.wireless.cache.support;

import com.alibaba.wireless.core.util.Log;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.runtime.RuntimeSchema;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.AVFSDiskCache;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.alivfssdk.fresco.cache.disk.DiskStorageCache;
import com.taobao.alivfssdk.fresco.cache.disk.FileCache;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CacheTool {
    public static byte[] toByteData(String key, Object data) {
        if(data == null) {
            return null;
        }

        //原始buffer大小为256
        LinkedBuffer buffer = LinkedBuffer.allocate(256);
        CacheData cacheData = new CacheData();
        cacheData.data = data;

        byte[] bytes = null;
        // Any serialization error is logged under the given key and null is returned, so a failed
        // conversion looks the same as null input.
        try {
            bytes = ProtostuffIOUtil.toByteArray(cacheData, RuntimeSchema.getSchema(CacheData.class), buffer);
        } catch (Throwable t) {
            Log.e("CacheManager", "putPersistedCache failed, key=" + key, t);
        }
        return bytes;
    }

    public static Object toObjectData(String key, byte[] bytes) throws CacheInvalidException {
        if(bytes == null) {
            return null;
        }

        CacheData cacheData = new CacheData();
        // Unlike toByteData, this method does not swallow a parse failure. It logs the failure and
        // rethrows it as CacheInvalidException, so callers can tell corrupt bytes apart from null
        // input, which simply returns null.
        try {
            ProtostuffIOUtil.mergeFrom(bytes, cacheData, RuntimeSchema.getSchema(CacheData.class));
        } catch (Exception e) {
            Log.e("CacheManager", "getPersistedCache ProtostuffIOUtil.mergeFrom failed! key=" +key, e);
            throw new CacheInvalidException("getPersistedCache ProtostuffIOUtil.mergeFrom failed! key=" + key);
        }

        return cacheData.data;
    }

    public static long getAlivfsFileCacheSize(String cacheName) {
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(cacheName);
        if (avfsCache != null) {
            IAVFSCache memoryCache = avfsCache.getFileCache();
            // The variable memoryCache holds the module's file cache. Its size is read only when
            // it is an AVFSDiskCache, by reading the private mFileCache field through reflection.
            if (memoryCache instanceof AVFSDiskCache) {
                try {
                    Field field = ((AVFSDiskCache) memoryCache).getClass().getDeclaredField("mFileCache");
                    field.setAccessible(true);
                    FileCache dskCache = (FileCache) field.get(memoryCache);

                    if (dskCache instanceof DiskStorageCache) {
                        Field countDownLatchField = ((DiskStorageCache) dskCache).getClass().getDeclaredField("mCountDownLatch");
                        countDownLatchField.setAccessible(true);
                        CountDownLatch countDownLatch = (CountDownLatch) countDownLatchField.get(dskCache);
                        // Waits at most 300 milliseconds on the disk cache's latch. The boolean
                        // result is ignored, so the size is read even after a timeout.
                        countDownLatch.await(300, TimeUnit.MILLISECONDS);
                    }

                    return dskCache.getSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the module is missing, its file cache is some other type, or the reflection
        // or the wait threw.
        return 0;
    }
}
