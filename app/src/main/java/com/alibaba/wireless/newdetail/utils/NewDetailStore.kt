/*
 * Keeps one shared file cache for the "NewDetailCache" module, created on first use and limited in
 * size by a default clean policy. getObject and put reject null or empty input, then pass the call
 * to that cache.
 */
package com.alibaba.wireless.newdetail.utils

import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache
import com.taobao.alivfssdk.cache.AVFSCache
import com.taobao.alivfssdk.cache.AVFSCacheConfig

object NewDetailStore {
    /**
     * Built once, on the first getCache call. It stays null if the manager returns no module
     * cache.
     */
    private val cacheLazy = lazy {
        val moduleCache: AVFSCache? = AVFSCacheManager.getInstance().cacheForModule("NewDetailCache")
        val cleanPolicy = AVFSCacheConfig.newDefaultConfig().apply {
            // Caps at 10 MiB (10*1024*1024 = 10485760 bytes), with a 5 MiB file memory limit.
            this.limitSize = 10*1024*1024L
            this.fileMemMaxSize = 5*1024*1024L
        }
        moduleCache?.moduleConfig(cleanPolicy)
        moduleCache?.getFileCache()
    }
    fun getCache(): IAVFSCache? {
        return cacheLazy.value
    }

    fun clear() {
        AVFSCacheManager.getInstance().removeCacheForModule("NewDetailCache")
    }

    /**
     * Returns null for a null or empty key, or when no cache is available; otherwise returns the
     * cache's stored object.
     */
    fun <T> getObject(key:String?): T? {
        return if(key.isNullOrEmpty()) {
            null
        }else
            getCache()?.objectForKey(key) as? T
    }

    /**
     * Returns false for an empty key, a null value or a missing cache; otherwise returns the
     * cache's own result.
     */
    fun <T> put(key: String?, value: T?): Boolean {
        return if(key.isNullOrEmpty() || value == null) {
            false
        }else
            getCache()?.setObjectForKey(key, value) ?: false
    }

    override fun toString(): String {
        return "NewDetailCache( ${Integer.toHexString(hashCode())} name@NewDetailCache )"
    }
}
