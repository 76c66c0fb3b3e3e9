/*
 * Keeps RpcCache objects in the MultiNBCache block store, turning each one into bytes with Java
 * serialization on the way in and back into an object on the way out. The constructor only records
 * the Context and directory in CacheStoreInitializer's static fields. Every store operation first
 * calls checkInited, which may set up the store at that moment. Before setup succeeds, or whenever
 * the store throws, an operation returns null or false and logs the problem instead of passing an
 * exception to the caller.
 */
package anetwork.network.cache;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 默认通用Api缓存实现类
 */
public class ApiCache implements Cache {

    private static final String TAG = "mtopsdk.ApiCache";

    public ApiCache(Context context, String cacheDir) {
        // The values are only recorded while the store is not set up, so if several instances are
        // built before setup, the last one's context and directory are used. Once setup has run,
        // later arguments are ignored.
        if (!CacheStoreInitializer.isInited) {
            CacheStoreInitializer.dir = cacheDir;
            CacheStoreInitializer.context = context;
        }
    }

    /**
     * 缓存数据查询
     *
     * @param key   缓存的对应的key值
     * @param blockName 数据所在CacheBlock名
     * @return 缓存数据
     */
    @Override
    public RpcCache get(String key, String blockName) {

        // On the main thread with the store not yet set up, checkInit will not attempt setup, so
        // the lookup returns null as a cache miss.
        if (!checkInited()) {
            return null;
        }
        // Start time, used only for the elapsed time in the debug log.
        long now = System.currentTimeMillis();
        RpcCache cacheItem = null;
        ObjectInputStream inputStream = null;
        try {
            // A null result means nothing is stored under this key in this block, and cacheItem
            // stays null.
            byte[] rawData = MultiNBCache.read(blockName, key);
            if (rawData != null) {
                inputStream = new ObjectInputStream(new ByteArrayInputStream(rawData));
                // A corrupt entry, a missing class or a stored object of another type throws here.
                // That is caught below, so the caller sees a miss rather than an error.
                cacheItem = (RpcCache) inputStream.readObject();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[get] query cachestore and deserialize RpcCache time cost(ms):" + (System.currentTimeMillis() - now) + ",cacheKey=" + key + ",cacheBlockName=" + blockName);
                }
            } else {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[get] query cacheItem from cachestore is null; cacheKey=" + key + " ,cacheBlockName=" + blockName);
                }
            }
        } catch (Throwable e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[get] query cachestore and deserialize RpcCache from CacheStore failed.---", e);
            }
        } finally {
            // The stream is null if reading failed before it was created, so it is closed only
            // when it exists.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TBSdkLog.e(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                }
            }
        }
        return cacheItem;
    }

    /**
     * 缓存数据存入
     *
     * @param key         缓存的对应的key值
     * @param blockName   数据所在CacheBlock名
     * @param cacheRequest 缓存数据
     * @return true表示存入成功；false表示存入失败
     */
    @Override
    public boolean put(String key, String blockName, RpcCache cacheRequest) {

        // Same setup gate as get, so a put before setup reports false.
        if (!checkInited()) {
            return false;
        }
        boolean result = false;
        long now = System.currentTimeMillis();
        ObjectOutputStream outputStream = null;
        try {
            // The whole object is serialized into memory first, so the store receives one complete
            // byte array.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(bos);
            outputStream.writeObject(cacheRequest);
            byte[] buffer = bos.toByteArray();
            // The store's boolean becomes the return value. Any exception in serializing or
            // writing leaves result false.
            result = MultiNBCache.write(blockName, key, buffer, true, -1);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[put]put RpcCache result=" + result + ", time cost(ms):" + (System.currentTimeMillis() - now) + ", cacheKey=" + key + ", cacheBlockName=" + blockName);
            }

        } catch (Throwable e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[put] serialize RpcCache or write Cache failed.---", e);
            }
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    TBSdkLog.e(TAG, "[get] close ObjectOutputStream error  --- " + e.toString());
                }
            }
        }
        return result;
    }

    /**
     * 检查CacheStore是否已经初始化
     *
     * @return true：已经初始化; false:未初始化
     */
    private boolean checkInited() {
        // Off the main thread, before setup has succeeded, this can wait up to two seconds for the
        // setup lock and then try setup. Once setup has succeeded it returns at once.
        return CacheStoreInitializer.checkInit();
    }


    /**
     * 移除整个CacheBlock的缓存数据。
     *
     * @param blockName 数据所在CacheBlock名
     * @return true表示移除成功；false表示移除失败
     */
    @Override
    public boolean remove(String blockName) {

        boolean result = false;
        if (checkInited()) {
            try {
                // Drops every entry in the named block in a single call rather than one key at a
                // time.
                result = MultiNBCache.removeBlock(blockName);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[remove] remove blockName=" + blockName + " error.---" + e.toString());
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[remove] execute clear all cacheItems in blockName=" + blockName + ";result=" + result);
            }
        }
        return result;
    }


    /**
     * Makes the same removeBlock call as remove(String), so the two methods have the same effect
     * on the store.
     */
    @Override
    public boolean uninstall(String blockName) {
        boolean result = false;
        if (checkInited()) {
            try {
                result = MultiNBCache.removeBlock(blockName);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[uninstall] uninstall blockName=" + blockName + " error.---" + e.toString());
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[uninstall] execute uninstall all cacheItems in blockName=" + blockName + ";result=" + result);
            }
        }
        return result;
    }

    /**
     * 移除指定缓存数据。
     *
     * @param blockName 数据所在CacheBlock名
     * @param key   缓存的对应的key值
     * @return true表示移除成功；false表示移除失败
     */
    @Override
    public boolean remove(String blockName, String key) {
        boolean result = false;
        if (checkInited()) {
            try {
                // Deletes just one key, and other entries in the block are kept.
                result = MultiNBCache.remove(blockName, key);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[remove] remove cacheItem in blockName=" + blockName + ",cacheKey=" + key + " error.---" + e.toString());
            }

            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[remove] execute remove cacheItem in blockName=" + blockName + ",cacheKey=" + key + ";result=" + result);
            }
        }
        return result;
    }


    /**
     * 设置CacheBlock的存储空间大小以及valueData加密、压缩和可移除等配置。
     * 在内部实现中{@link CacheBlockConfig}会转换成{@link ConfigObject}
     *
     * @param blockConfig CacheBlock配置信息
     * @return true表示成功，false表示失败
     */
    public boolean setBlockConfig(CacheBlockConfig blockConfig) {
        boolean result = false;
        // A null config or blank block name is rejected before the setup check, so no setup is
        // attempted for invalid input.
        if (blockConfig == null || StringUtils.isBlank(blockConfig.blockName)) {
            TBSdkLog.e(TAG, "[setBlockConfig] invalid CacheBlockConfig=" + blockConfig);
        } else {
            if (checkInited()) {
                // Copies the size and the compress, encrypt and removable flags from
                // CacheBlockConfig into the store's own ConfigObject.
                ConfigObject cacheConfig = new ConfigObject();

                cacheConfig.blockSize = (int) blockConfig.blockSize;

                cacheConfig.isCompress = blockConfig.isCompress;
                cacheConfig.isEncrypt = blockConfig.isEncrypt;
                cacheConfig.isRemovable = blockConfig.isRemovable;
                try {
                    // The store's result is returned, and an exception from it leaves the result
                    // false.
                    result = MultiNBCache.setBlockConfig(blockConfig.blockName, cacheConfig);
                } catch (Throwable e) {
                    TBSdkLog.e(TAG, "[setBlockConfig] setCacheBlockConfig error.---" + e.toString());
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[setBlockConfig] blockConfig=" + blockConfig + ";result=" + result);
                }
            }
        }
        return result;
    }
}
