/*
 * Serves recommendation JSON by key from an in-memory map, then the shared persistent cache, then
 * one bundled asset, and tags each result with where it came from. getCache consults memory first
 * and hands misses to readCache; readCacheAsync runs the same lookup on TaskExecutor2 when memory
 * misses. saveCache writes both layers. saveRecParams stores the request parameters that
 * prefetchRecommend later rebuilds into a prefetch request. renderFromCache pre-renders the cached
 * items through the context.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IoUtils

import java.io.IOException

import app.cyber.render.ComponentCacheManager
import app.prefetch.PagePrefetchManager
import logging.AppLog
import logging.GlobalFlags
import logging.TaskExecutor2

import monitor.CyberTracker
import monitor.CyberV2Monitor

object RecommendCacheManager {
    @JvmField
    val jsonCache = HashMap<String, JSONObject?>()
    @JvmField
    val requestedKeys = HashSet<String>()
    @JvmField
    val recommendCache = ComponentCacheManager.getSharedCache("cyberv2_recommend")
    @Synchronized
    fun getCache(protocolCacheKey: String): JSONObject? {
        // Only non-null results are stored, so a key whose first read found nothing stays out of
        // jsonCache.
        return jsonCache[protocolCacheKey] ?: readCache(protocolCacheKey).also {
            if (it != null) {
                jsonCache[protocolCacheKey] = it
            }
        }
    }

    // Each key is read from storage at most once; later calls rely on the in-memory cache.
    @Synchronized
    fun readCache(protocolCacheKey: String): JSONObject? {
        // A key whose first read came back empty keeps returning null here until saveCache puts
        // data into jsonCache.
        if (requestedKeys.contains(protocolCacheKey)) {
            return null
        }
        requestedKeys.add(protocolCacheKey)
        // A persisted entry wins; the asset is read only when storage has nothing for this key.
        var cache = recommendCache.getJsonObject(protocolCacheKey, null)
        if (cache != null) {
            cache["cacheType"] = "cache"
        }
        if (cache == null) {
            cache = AppUtil.getApplication().assets.run {
                try {
                    // The asset path ignores the key, so every key falls back to the same bundled
                    // JSON; an IOException leaves cache null.
                    JSON.parseObject(IoUtils.readStreamToString(open("cyberv2recommend/recommendcache.json")))
                } catch (e: IOException) {
                    AppLog.errorThrowable("CyberV2ProtocolCacheManager", "loadAssets error", e)
                    null
                }
            }
            cache?.put("cacheType", "assets")
        }
        if (cache != null) {
            cache["fromCache"] = "true"
            // The JSON is serialised to measure its size only in debuggable builds; otherwise 0 is
            // reported.
            val debugSize = if (GlobalFlags.isDebuggable()) cache.toJSONString().length else 0
            CyberTracker.trackReadCacheFinish(debugSize, cache.getString("cacheType"))
        } else {
            CyberTracker.trackReadCacheFinish(0, "none")
            CyberV2Monitor.reportError(20000, null, "no cache", 10)
        }
        return cache
    }

    fun readCacheAsync(protocolCacheKey: String, onRead: (JSONObject?) -> Unit) {
        // On a memory hit onRead runs on the caller's thread. On a miss it runs on a TaskExecutor2
        // thread, so callers must not assume either thread.
        val cached = synchronized(this) { jsonCache[protocolCacheKey] }
        if (cached != null) {
            onRead(cached)
            return
        }
        TaskExecutor2.execute {
            onRead(getCache(protocolCacheKey))
        }
    }

    fun saveRecParams(recParams: RecParamsModel) {
        recommendCache.putJSONObject(KEY_RECOMMEND_PARAM, recParams.toJSONObject())
    }

    @Synchronized
    fun saveCache(data: JSONObject, cacheKey: String) {
        recommendCache.putJSONObject(cacheKey, data)
        // Putting the data in jsonCache makes it visible to getCache even for keys readCache has
        // already marked as requested.
        jsonCache[cacheKey] = data
    }

    fun prefetchRecommend() {
        // Without parameters saved earlier by saveRecParams, no prefetch is issued.
        val recParams = recommendCache.getJsonObject(KEY_RECOMMEND_PARAM, null)?.let { RecParamsModel.fromJson(it) } ?: return
        val req = RecommendRequest.build(recParams)
        val config = PFMtopConfig().apply {
            api = req.API_NAME
            version = req.VERSION
            isNeedEcode = req.NEED_ECODE
            isNeedSession = req.NEED_SESSION
            apiParams = JSONObject().apply {
                put("params", req.params.toJSONObject())
                put("appId", req.appId)
            }
            whiteListParams = listOf("isGray", "methodType", "extraParam")
        }
        PagePrefetchManager.getInstance().prefetch(config, null, true)
        CyberTracker.trackRecPrefetchStart()
    }

    fun renderFromCache(cyberContext: CyberContext) {
        CyberTracker.trackReadCacheStart()
        // The context's subBiz serves as the cache key.
        getCache(cyberContext.subBiz)?.run {
            val application = AppUtil.getApplication()
            val items = getJSONArray("items")
            if (items.isNullOrEmpty()) {
                CyberV2Monitor.reportError(20000, null, "cache contains no item", 10)
                return
            }
            // Array entries that are not JSONObjects are dropped, as are components lacking data
            // or template.
            items.filterIsInstance<JSONObject>().map { it.toJavaObject(Component::class.java) }.filter { it.data != null && it.template != null }.forEach {
                cyberContext.preRender.preRender(application, it)
            }
            // The state is first set to "true" and then overwritten with "false" when config
            // disables the view holder cache for this biz.
            CyberTracker.updateViewHolderCacheState("true")
            if (!CyberConfigCenter.isViewHolderCacheEnable(cyberContext.biz)) {
                CyberTracker.updateViewHolderCacheState("false")
                CyberV2Monitor.reportViewHolderCacheDisabled()
            }
            return
        }
    }

    /**
     * This key lives in the same shared store as the per-page entries that saveCache writes.
     */
    private const val KEY_RECOMMEND_PARAM = "key_recommend_param"
}
