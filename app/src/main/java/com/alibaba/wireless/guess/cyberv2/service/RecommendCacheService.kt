/*
 * Saves a trimmed copy of each network refresh of recommendation data per scene and serves it back
 * synchronously or through a callback. A listener registered in createService and removed in
 * destroyService receives refreshed data. It clips the items to a bucket-dependent count and keeps
 * each item's template plus a tagged copy of its data. The result is stored under the scene id.
 * Every read and write does nothing when serviceCore or its sceneId is null.
 */
package com.alibaba.wireless.guess.cyberv2.service

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.CyberV2ProtocolCacheManager
import com.alibaba.wireless.guess.cyberv2.repo.ICache
import com.alibaba.wireless.guess.cyberv2.viewmodel.CyberV2DataViewModel

/**
 * 缓存组件，将网络刷新得到的推荐数据截取后保存
 */
class RecommendCacheService : SkeletonRecService(), ICache {
    /**
     * The name is the key destroyService uses to remove this listener, so it must match the one
     * registered.
     */
    private val recommendRefreshListener = object : RecommendLifecycleListener {
        override val name: String = "RecommendCacheService"

        override fun afterRefresh(data: JSONObject) {
            /**
             * 处理刷新事件，数据截取缓存
             */
            updateCache(data)
        }
    }

    override fun createService() {
        super.createService()
        serviceCore?.recommendLifecycle?.addLifecycleListener(recommendRefreshListener)
    }

    override fun destroyService() {
        super.destroyService()
        serviceCore?.recommendLifecycle?.removeListener(recommendRefreshListener.name)
    }

    /**
     * 获取缓存数据
     */
    override val cache: JSONObject?
        get() = serviceCore?.let {
            it.sceneId?.let { id -> CyberV2ProtocolCacheManager.getCache(id) }
        }

    override fun getCacheAsync(callback: (JSONObject?) -> Unit) {
        /**
         * 异步获取缓存数据
         */
        serviceCore?.let {
            it.sceneId?.let { id -> CyberV2ProtocolCacheManager.getCacheAsync(id, callback) }
        }
    }

    private fun updateCache(data: JSONObject) {
        // Data already loaded from cache is not saved again, and a response without an items array
        // leaves the stored cache as it is.
        if (data.getBooleanValue("fromCache") || data.getJSONArray("items") == null) {
            return
        }

        /**
         * 更新缓存数据
         */
        serviceCore?.let {
            it.sceneId?.let { id -> CyberV2ProtocolCacheManager.updateCache(clipData(data), id) }
        }
    }

    private fun clipData(input: JSONObject): JSONObject {
        /**
         * 截取数据
         * 格式与数据处理器定义一致
         */
        val newData = JSONObject()
        val data = input.getJSONArray("items")
        var newList = JSONArray()
        // Example: with 10 items and a bucket containing "new_c", 6 are kept; with 2 items, both
        // are kept.
        for (i in 0 until minOf(cacheCount, data.size)) {
            val item = data.getJSONObject(i)
            val newItem = copyItem(item)
            newList.add(newItem)
        }
        newData["items"] = newList
        return newData
    }

    private fun copyItem(input: JSONObject): JSONObject {
        /**
         * 选择缓存的属性
         */
        var item = JSONObject()
        item["template"] = input["template"]
        var raw = input.getJSONObject("data")
        // An item whose data is null or empty is cached with its template only.
        if (raw?.isEmpty() != false) {
            return item
        }
        var data = JSONObject()
        // Entries are copied into a new object, so adding utCustomMap does not change the
        // refreshed item's own data.
        data.putAll(raw);

        /**
         * 增加标识
         */
        var map = JSONObject()
        map["isCache"] = "true"
        data["utCustomMap"] = map

        item["data"] = data

        return item
    }

    private val cacheCount: Int
        get() {
            /**
             * 动态获取缓存数量
             */
            val viewModel = serviceCore?.getViewModel(CyberV2DataViewModel::class.java)
            // With no view model, protocol parameters or bucket, the count falls back to 4.
            val bucket = viewModel?.protocolParam?.abBucket ?: return DEFAULT_MAX_CACHE_SIZE
            return if (bucket.contains("new_c")) {
                MAX_CACHE_SIZE_FOR_C;
            } else {
                DEFAULT_MAX_CACHE_SIZE;
            }
        }

    companion object {
        const val DEFAULT_MAX_CACHE_SIZE = 4
        const val MAX_CACHE_SIZE_FOR_C = 6
    }
}
