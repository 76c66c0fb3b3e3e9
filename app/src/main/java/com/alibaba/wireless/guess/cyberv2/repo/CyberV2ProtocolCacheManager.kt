/*
 * Keeps the last recommendation response per key in an in-memory map backed by a container disk
 * cache, with a bundled asset file as a fallback, and uses it to pre-render components early.
 * getCache and getCacheAsync check memory first, then call loadDiskCache, which reads disk and
 * assets at most once per key. updateCache writes both levels. preFetch replays request parameters
 * saved by putRecParamCache as a network prefetch. The map and the loaded-key set are only touched
 * under this object's lock.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.prefetch.PFMtop
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.renderer.PreProcessManager
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.monitor.CyberV2ErrorLogger
import com.alibaba.wireless.guess.cyberv2.monitor.RecommendSLSMonitor
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IOUtils

import java.io.IOException
import java.util.HashMap
import java.util.HashSet

object CyberV2ProtocolCacheManager {

    const val CACHE_KEY = "cyberv2_recommend"

    const val PARAM_KEY = "key_recommend_param"

    const val CACHE_ASSETS_FILE = "cyberv2recommend/recommendcache.json"

    /**
     * One container cache holds both the per-key responses and, under PARAM_KEY, the saved request
     * parameters.
     */
    private val diskCache: ILocalCache = PreProcessManager.getOrNewContainerCache(CACHE_KEY)

    // 有缓存
    private val localCache: HashMap<String, JSONObject> = HashMap()

    // 已经读取过
    private val diskLoadTag: HashSet<String> = HashSet()

    /**
     * Does nothing until putRecParamCache has stored parameters. API name, version and
     * ecode/session flags come from the rebuilt RecommendRequest, and the body wraps its params
     * together with appId.
     */
    fun preFetch() {
        val recParamsModel = getRecParamCache() ?: return
        val recommendRequest = RecommendRequest.build(recParamsModel)
        val pfmtopConfig = PFMtopConfig()
        pfmtopConfig.api = recommendRequest.API_NAME
        pfmtopConfig.version = recommendRequest.VERSION
        pfmtopConfig.isNeedEcode = recommendRequest.NEED_ECODE
        pfmtopConfig.isNeedSession = recommendRequest.NEED_SESSION
        val jsonObject = JSONObject()
        jsonObject.put("params", recommendRequest.params.toJSONObject())
        jsonObject.put("appId", recommendRequest.appId)
        pfmtopConfig.apiParams = jsonObject
        val param = ArrayList<String>()
        param.add("isGray")
        param.add("methodType")
        param.add("extraParam")
        pfmtopConfig.whiteListParams = param
        PFMtop.getInstance().prefetchMtop(pfmtopConfig, null, false)
    }

    /**
     * The cache read may hit disk on the calling thread; on a miss nothing is pre-rendered.
     */
    fun preload(context: CyberContext) {
        RecommendSLSMonitor.trackReadCacheStart()
        getCache(context.subBiz)?.apply {
            preRenderData(context, this)
        }
    }

    /**
     * Entries that are not JSONObjects are dropped, and only components with both data and
     * template are pre-rendered. A missing or empty items array logs error 20000.
     */
    fun preRenderData(cyberContext: CyberContext, data: JSONObject) {
        val context = AppUtil.getApplication()
        val items2 = data.getJSONArray("items")
        if (items2 == null || items2.isEmpty()) {
            CyberV2ErrorLogger.logError(20000, msg = "cache contains no item")
            return
        }
        val items = arrayListOf<Component>()
        for (it in items2) {
            if (it is JSONObject) {
                items.add(it.toJavaObject(Component::class.java))
            }
        }
        for (component in items) {
            if (component.data != null && component.template != null) {
                cyberContext.preRender.preRender(context, component)
            }
        }
        // The flag follows the view-holder cache switch for cyberContext.biz; the preRender calls
        // above have already run either way.
        RecommendSLSMonitor.setPrerender("true")
        if (!CyberConfigCenter.isViewHolderCacheEnable(cyberContext.biz)) {
            RecommendSLSMonitor.setPrerender("false")
            CyberV2ErrorLogger.logVerbose(20000, msg = "prerender off")
        }
    }

    /**
     * A disk or asset hit is stored in memory. Once a key's load has returned null, later calls
     * return null until updateCache stores a value.
     */
    @Synchronized
    fun getCache(key: String): JSONObject? {
        var value: JSONObject? = localCache.get(key)
        if (value == null) {
            value = loadDiskCache(key)
            if (value != null) {
                localCache.set(key, value)
            }
        }
        return value
    }

    /**
     * A memory hit calls back on the caller's thread; a miss calls back from a background thread,
     * possibly with null.
     */
    fun getCacheAsync(key: String, callback: (JSONObject?) -> Unit) {
        val value: JSONObject? = synchronized(this) { localCache.get(key) }
        if (value != null) {
            callback(value)
        } else {
            AliThreadPool.runInBackground {
                var value = getCache(key)
                callback(value)
            }
        }
    }

    /**
     * The key is marked as tried before reading, so a miss is never retried. Disk wins over
     * assets, and the same asset file serves every key. The result is tagged cacheType "cache" or
     * "assets" plus fromCache "true".
     */
    private fun loadDiskCache(key: String): JSONObject? {
        if (diskLoadTag.contains(key)) {
            return null
        }
        diskLoadTag.add(key)
        var value: JSONObject? = diskCache.getJsonObject(key)
        value?.put("cacheType", "cache")
        if (value == null) {
            value = loadAssets()
            value?.put("cacheType", "assets")
        }
        if (value != null) {
            value.put("fromCache", "true")
            // 打点
            val length = if (Global.isDebug()) value.toJSONString().length else 0
            RecommendSLSMonitor.trackReadCacheFinish(length, value.getString("cacheType"))
        } else {
            RecommendSLSMonitor.trackReadCacheFinish(0, "none")
            CyberV2ErrorLogger.logError(20000, msg = "no cache")
        }
        return value
    }

    /**
     * An IOException is logged and yields null.
     */
    private fun loadAssets(): JSONObject? {
        var jsonObject: JSONObject? = null
        val am = AppUtil.getApplication().getAssets()
        try {
            val inputStream = am.open(CACHE_ASSETS_FILE)
            val response = IOUtils.readFromInputStream(inputStream)
            jsonObject = JSON.parseObject(response)
        } catch (e: IOException) {
            Log.e("CyberV2ProtocolCacheManager", "loadAssets error", e)
        }
        return jsonObject
    }

    /**
     * The memory entry is set too, so later reads skip disk regardless of diskLoadTag.
     */
    @Synchronized
    fun updateCache(data: JSONObject, key: String) {
        diskCache.putJSONObject(key, data)
        localCache.set(key, data)
    }

    fun getRecParamCache(): RecParamsModel? {
        val jsonObject = diskCache.getJsonObject(PARAM_KEY) ?: return null
        return RecParamsModel.fromJson(jsonObject)
    }

    fun putRecParamCache(model: RecParamsModel) {
        val jsonObject = model.toJSONObject()
        diskCache.putJSONObject(PARAM_KEY, jsonObject)
    }
}
