/*
 * Keeps a per-scene cache of recommendation data keyed by core's sceneId. createService registers
 * a lifecycle listener whose afterRefresh saves a trimmed, marked copy of each fresh response
 * through RecommendCacheManager, and destroyService removes that listener. The cache property and
 * getCacheAsync read back from the same manager, giving null or no callback when core or sceneId
 * is missing.
 */
package com.alibaba.wireless.guess.cyberv2.service

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.cyberv2.repo.ICache
import com.alibaba.wireless.guess.cyberv2.repo.RecommendCacheManager
import kotlin.math.min
import viewmodel.RecViewModel

class RecCacheService : RecServiceImpl(), ICache {

    private val lifecycleListener = CacheLifecycleListener()

    override fun createService() {
        super.createService()
        core?.recommendLifecycle?.addLifecycleListener(lifecycleListener)
    }

    override fun destroyService() {
        super.destroyService()
        // Removal goes by the listener's name, so that name has to stay the same as the one in use
        // when the listener was added.
        core?.recommendLifecycle?.removeListener(lifecycleListener.name)
    }

    override val cache: JSONObject?
        get() = core?.sceneId?.let {
            RecommendCacheManager.getCache(it)
        }

    override fun getCacheAsync(callback: (JSONObject?) -> Unit) {
        // If core or sceneId is null the callback is never invoked, so callers must not wait on
        // it.
        core?.sceneId?.let {
            RecommendCacheManager.readCacheAsync(it, callback)
        }
    }

    internal inner class CacheLifecycleListener : RecommendLifecycleListener {

        override val name: String = "RecommendCacheService"

        override fun afterRefresh(data: JSONObject) {
            saveCache(this@RecCacheService, data)
        }
    }

    companion object {
        /**
         * 缓存刷新得到的前几条推荐数据，并将其标记为缓存数据
         */
        fun saveCache(service: RecCacheService, json: JSONObject) {
            // Responses flagged fromCache are skipped, so data loaded from the cache is not saved
            // over itself.
            if (!json.getBooleanValue("fromCache")) {
                service.core?.let { c ->
                    val sceneId = c.sceneId
                    if (sceneId == null) {
                        return
                    }
                    val copyJson = run list@{
                        val copyJson = JSONObject()
                        // This return leaves saveCache entirely because run is inline, so a
                        // response without items saves nothing.
                        val items = json.getJSONArray("items") ?: return
                        // The limit is 6 when abBucket contains "new_c", else 4; with 10 items and
                        // no such bucket the first 4 are kept, with 3 items all 3.
                        val maxCount =
                            (
                                    (if (c.getViewModel(RecViewModel::class.java)?.getProtocolParam()
                                                ?.abBucket?.contains("new_c") == true
                                        ) 6 else 4)
                                    ) // 只预存部分数据
                        val copyData = JSONArray()
                        // getJSONArray returns null when items is absent; such a response is not
                        // cached.
                        for (i in 0 until min(maxCount, items.size)) {
                            val item = items.getJSONObject(i)
                            val copyItem = run item@{
                                // The template is always copied, while data is copied only when
                                // present and non-empty.
                                val itemCopy = JSONObject()
                                itemCopy["template"] = item["template"]
                                val data = item.getJSONObject("data")
                                if (data == null || data.isEmpty()) {
                                    return@item itemCopy
                                }
                                val dataCopy = JSONObject()
                                // putAll copies only the top-level entries, so nested values are
                                // shared with the live response.
                                dataCopy.putAll(data)
                                val putCustomMap = JSONObject().apply {
                                    put("isCache", "true")
                                }
                                // Any existing utCustomMap is replaced in the copy by one holding
                                // only isCache "true", which marks the items as cached when read
                                // back.
                                dataCopy["utCustomMap"] = putCustomMap
                                itemCopy["data"] = dataCopy
                                return@item itemCopy
                            }
                            copyData.add(copyItem)
                        }
                        copyJson["items"] = copyData
                        return@list copyJson
                    }
                    RecommendCacheManager.saveCache(copyJson, sceneId)
                }
            }
        }
    }

}
