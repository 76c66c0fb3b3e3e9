/*
 * Records searched keywords as per-scene history lists in a ContainerCache named
 * "KEY_SEARCH_INPUT". saveKeyword checks the launching Intent and maps verticalProductFlag to a
 * scene name. On a background thread it then writes the keyword under "HISTORY_KEYWORD_" plus that
 * scene, with saveKeywordToHistory doing the read, de-duplicate, append and write of the JSON
 * list. getInputHistoryContainerCache returns the same cache instance so other code can read these
 * lists. Each member is routed to surgeonFlag when InstrumentAPI reports support for its index.
 */
package com.alibaba.wireless.newsearch.result.view.title

import android.content.Intent
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.search.aksearch.util.Keyword

object KeywordHistoryManager {
    private var surgeonFlag: ISurgeon? = null
    private val TAG = "KeywordHistoryManager"
    private val SCENENAME_FACTORY = "all"
    private val SCENENAME_INDUSTRY = "industry"
    private val SCENENAME_YANXUAN = "yanxuan"
    private val SCENENAME_GOODS = "goods"
    private val SCENENAME_MAPSEARCH = "mapSearch"
    private val mContainerCache = ContainerCache("KEY_SEARCH_INPUT")

    fun getInputHistoryContainerCache(): ContainerCache {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as ContainerCache
        }
        return mContainerCache
    }

    fun saveKeyword(keywordText: String?, verticalProductFlag: String?, intent: Intent) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, keywordText, verticalProductFlag, intent))
            return
        }

        val forbidRecord = intent.getStringExtra("forbidRecord")
        val fromWhere = intent.getStringExtra("fromWhere")
        // Nothing is stored when the forbidRecord extra is "true", when fromWhere is "from_input",
        // or when the keyword is null or empty. Missing extras do not block saving.
        if ("true" != forbidRecord && "from_input" != fromWhere
                && !TextUtils.isEmpty(keywordText)) {
            AliThreadPool.runInBackground(object : Runnable {
                override fun run() {
                    if (InstrumentAPI.support(surgeonFlag, "5")) {
                        surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(verticalProductFlag, keywordText))
                        return
                    }

                    // Any exception here is logged with a fixed message and dropped. For the goods
                    // scene, a failure on the second write leaves the scene list already updated.
                    try {
                        val sceneName = getSceneCodeByVerticalProductFlag(verticalProductFlag)
                        val key = "HISTORY_KEYWORD_${sceneName}"
                        val keyword =  Keyword()
                        keyword.text = keywordText
                        keyword.foregroundColor = "#222222"
                        saveKeywordToHistory(keyword, key)

                        // A null flag maps to goods, so the keyword lands in both
                        // HISTORY_KEYWORD_goods and HISTORY_KEYWORD_all, while "wapfactory" writes
                        // only HISTORY_KEYWORD_all.
                        if (SCENENAME_GOODS == sceneName) {
                            // 商品场景额外存一份到通用历史词
                            saveKeywordToHistory(keyword, "HISTORY_KEYWORD_$SCENENAME_FACTORY")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "save key error")
                    }

                }

            })
        }
    }

    private fun saveKeywordToHistory(keyword: Keyword, cacheKey: String) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, keyword, cacheKey))
            return
        }

        val asObject = mContainerCache.getAsObject<Any>(cacheKey)
        var historyKeywords: MutableList<Keyword> = ArrayList()
        // Only a String value is parsed, as a JSON array of Keyword; any other stored type, or no
        // value, starts an empty list.
        if (asObject is String) {
            val asList = JSON.parseArray(asObject, Keyword::class.java)
            if (asList != null && !asList.isEmpty()) {
                historyKeywords.addAll(asList)
            }
        }

        // Entries with the same text are dropped and the new keyword is appended, so the newest is
        // last and each text appears once: ["a","b"] plus "a" becomes ["b","a"]. No length limit
        // is applied here.
        historyKeywords = historyKeywords.filter {
            it.text != keyword.text
        }.toMutableList()
        historyKeywords.add(keyword)

        mContainerCache.put(cacheKey, JSON.toJSONString(historyKeywords))
    }

    private fun getSceneCodeByVerticalProductFlag(verticalProductFlag: String?): String {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, verticalProductFlag)) as String
        }

        // Null or unlisted flags fall back to the goods scene.
        return when (verticalProductFlag) {
            "yanxuan" -> SCENENAME_YANXUAN
            "wapfactory" -> SCENENAME_FACTORY
            "mapSearch" -> SCENENAME_MAPSEARCH
            "wapindustry" -> SCENENAME_INDUSTRY
            else -> SCENENAME_GOODS
        }
    }
}
