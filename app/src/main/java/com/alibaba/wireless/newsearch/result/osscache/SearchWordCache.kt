/*
 * Keeps search category and modifier word sets in a container cache and refreshes them from an
 * mtop recommend API. fetchWords sends the md5 last saved in shared preferences. When the reply
 * arrives, it splits each comma-separated dictionary into a trimmed set, hands each set to
 * postWords under its own key, and then saves the reply's md5 for the next request. cacheWords
 * writes into the cache directly on the calling thread.
 */
package com.alibaba.wireless.newsearch.result.osscache

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.home.v11.fragment.tab.TabRequestRunnable
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppUtil
import logging.TaskExecutor2
import service.ServiceLocator

class SearchWordCache {
    /**
     * Both word sets share this one cache namespace and are told apart only by the keys below.
     */
    private val cache = ContainerCacheFacade("cateword")

    private val cateWordKey = "search_cate_word";
    private val modifierWordKey = "search_modifier_word";

    fun cacheWords(cacheKey: String, words: Set<String>) {
        cache.put(cacheKey, words)
    }

    // Stores the words in the cache off the calling thread
    fun postWords(cacheKey: String, words: Set<String>) {
        TaskExecutor2.getInstance().execute(TabRequestRunnable(2, this, cacheKey, words));
    }

    fun fetchWords() {
        val netService = ServiceLocator.get(NetService::class.java);

        // The fastjson JSONObject serves as the map here so it can be serialized into the params
        // string below.
        val objectMap: MutableMap<String, Any> = JSONObject()
        objectMap["wordsRequest"] = "true"
        // Falls back to an empty string when no md5 has been saved yet, such as on the first
        // fetch.
        objectMap["md5"] =
            AppUtil.getApplication()
                .getSharedPreferences("CateWordPrefs", Context.MODE_PRIVATE)
                .getString("lastMd5", "") ?: ""

        val api = MtopApi().apply {
            API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend"
            VERSION = "2.0"
            NEED_SESSION = false
            NEED_ECODE = false

            put("appId", "38046")

            put("params", JSON.toJSONString(objectMap))
        }

        netService.asynConnect(NetRequest(api, JSONObject::class.java), object : NetDataListener {
            override fun onDataArrive(data: NetResult) {
                // Expects the result to be a JSONObject holding a "data" object; any other shape
                // returns here before any words or md5 are stored.
                val jsonObject = (data.getData() as? JSONObject)?.getJSONObject("data") ?: return

                val modifierWordString = jsonObject.getString("modifierWordDictionary")
                val cateWordString = jsonObject.getString("cateWordDictionary")

                if (!modifierWordString.isNullOrEmpty()) {
                    // Example: " shoes, bags,shoes" becomes {"shoes", "bags"}; duplicates
                    // collapse, and an empty entry between two commas stays in the set as an empty
                    // string.
                    val modifierWord = modifierWordString.split(',').map { it.trim() }.toSet()
                    postWords(modifierWordKey, modifierWord)
                }

                if (!cateWordString.isNullOrEmpty()) {
                    val cateWord = cateWordString.split(',').map { it.trim() }.toSet()
                    postWords(cateWordKey, cateWord)
                }

                val md5 = jsonObject.getString("md5")

                // Only a non-empty md5 overwrites the saved one, so a reply without it keeps the
                // previous value for the next fetch.
                if (!md5.isNullOrEmpty()) {
                    AppUtil.getApplication()
                        .getSharedPreferences("CateWordPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("lastMd5", md5)
                        .apply()
                }
            }

            override fun onProgress(desc: String, count: Int, total: Int) {
            }

        });
    }

}
