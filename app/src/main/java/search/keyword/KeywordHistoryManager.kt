/*
 * Keeps per-scene search keyword history as a JSON array string in searchInputCache, under
 * HISTORY_KEYWORD_ plus the scene name. All writes go through upsertKeyword, which appends the
 * newest entry last. So readHistory reverses the array to return newest first, while
 * readTextHistory keeps stored order. saveKeywordAsync, queryHistory and deleteHistoryItem push
 * their work onto TaskExecutor2, and readHistory hands its list to the callback through a
 * DispatchRunnable posted on Handler_'s handler. Each method first asks InstrumentAPI whether
 * surgeonFlag supports its index string; if so, it dispatches there and skips its own body.
 */
package search.keyword

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.DispatchRunnable
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.search.db.JSHistoryBean
import com.alibaba.wireless.search.db.ReadHistoryCallBack
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import logging.TaskExecutor2
import java.util.Collections

object KeywordHistoryManager {
    private const val TAG = "KeywordHistoryManager"
    private var surgeonFlag: ISurgeon? = null
    /**
     * Shared by every method; readers expect each key to hold a JSON array string.
     */
    val searchInputCache: ContainerCacheFacade = ContainerCacheFacade("KEY_SEARCH_INPUT")

    /**
     * 保存
     */
    fun saveKeyword(
        sceneName: String?,
        keywordStr: String?,
        offerId: String?,
        function: Function1<JSHistoryBean?, Unit?>?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(sceneName, function, keywordStr, offerId))
            return
        }
        try {
            // One clock reading is used as the stored timestamp, the bean's time and its
            // historyId, so deleteTextHistoryItem given this historyId finds the entry by
            // timestamp.
            val currungTime = System.currentTimeMillis()
            // A null sceneName becomes the key HISTORY_KEYWORD_null, since String.plus writes
            // "null".
            val key: String = "HISTORY_KEYWORD_".plus(sceneName)
            val keyword = Keyword()
            keyword.text = keywordStr
            keyword.foregroundColor = "#222222"
            keyword.timestamp = currungTime.toString()
            // The callback gets the bean before anything is stored; if it throws, the catch below
            // skips both upserts.
            if (function != null) {
                val jsHistoryBean = JSHistoryBean()
                jsHistoryBean.keywords = keywordStr
                jsHistoryBean.time = currungTime.toString()
                jsHistoryBean.sceneName = sceneName
                jsHistoryBean.historyType = "text"
                if (!offerId.isNullOrEmpty()) {
                    jsHistoryBean.offerId = offerId
                }
                jsHistoryBean.historyId = currungTime.toString()
                function.invoke(jsHistoryBean)
            }
            upsertKeyword(keyword, key)
            // 商品搜索同时记入全部场景的历史
            if ("goods" == sceneName) {
                val otherKey: String = "HISTORY_KEYWORD_".plus("all")
                upsertKeyword(keyword, otherKey)
            }
        } catch (e: Exception) {
            AppLog.errorText(TAG, "save key error")
        }
    }

    /**
     * The first parameter is passed on as saveKeyword's keyword text and type as its scene;
     * recordSearch calls this with (clazz, himType), so clazz is what gets saved.
     */
    fun saveKeywordAsync(
        sceneName: String?,
        type: String?,
        offerId: String?,
        function: Function1<JSHistoryBean?, Unit?>?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, sceneName, type, offerId, function))
            return
        }
        // Empty text is dropped before any background work is queued.
        if (TextUtils.isEmpty(sceneName)) {
            return
        }
        val scene = type
        TaskExecutor2.execute { saveKeyword(scene, sceneName, offerId, function) }
    }

    fun deleteTextHistoryItem(sceneName: String, historyId: String) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(sceneName, historyId))
            return
        }
        try {
            val key: String = "HISTORY_KEYWORD_".plus(sceneName)
            // No stored value means nothing to delete; a non-String value fails the cast and ends
            // in the catch.
            val historyJson = searchInputCache.getObject(key) as String? ?: return
            val jsonArray = JSON.parseArray(historyJson)
            var position = 0
            val tempArray = JSONArray()
            // The timestamp is the part of historyId before the first underscore, or the whole id
            // if there is none: "12345_2" gives "12345". An empty historyId yields an empty part,
            // so the method logs and returns without writing.
            val timestamp = try {
                val parts = historyId.split("_")
                parts.getOrElse(0) { "" }
            } catch (e: Exception) {
                AppLog.errorThrowable(TAG, "Invalid historyId format: $historyId", e)
                ""
            }
            if (timestamp.isEmpty()) {
                AppLog.errorText(TAG, "Cannot parse timestamp from historyId: $historyId")
                return
            }
            // Every entry with that timestamp is dropped, not only the first, and position counts
            // them; entries without a timestamp never match and are kept in their order.
            for (i in 0 until jsonArray.size) {
                val item = jsonArray.getJSONObject(i)
                val itemTimestamp = item.getString("timestamp")
                if (TextUtils.equals(itemTimestamp, timestamp)) {
                    position++
                    AppLog.logDebug(
                        TAG, "Found matching timestamp: $itemTimestamp, deleting item with text: ${
                            item.getString(
                                "text"
                            )
                        }"
                    )
                } else {
                    tempArray.add(item)
                }
            }
            searchInputCache.put(key, tempArray.toJSONString())
            AppLog.logDebug(
                TAG,
                "Deleted $position text history item(s) with timestamp: $timestamp from scene: $sceneName"
            )
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "Failed to delete single text history", e)
        }
    }

    /**
     * readCount 0 means no limit, and s becomes each bean's historyType; parse errors are not
     * caught here.
     */
    fun readHistory(
        readCount: Int,
        callBack: ReadHistoryCallBack,
        sceneName: String,
        s: String
    ) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(sceneName, readCount, s, callBack))
            return
        }
        val type = s
        val key: String = "HISTORY_KEYWORD_".plus(sceneName)
        val historyJson = searchInputCache.getObject(key) as String?
        val list: MutableList<JSHistoryBean> = ArrayList()
        // With no stored value no callback is posted, while a cleared scene holding "[]" posts an
        // empty list.
        if (historyJson != null) {
            val jsonArray = JSON.parseArray(historyJson)
            var count = readCount
            // count is clamped to the array size: with 5 entries, readCount 3 gives 3, and
            // readCount 8 or 0 gives 5; a negative readCount makes the loop run zero times.
            if (readCount == 0 || jsonArray.size < readCount) {
                count = jsonArray.size
            }
            // Reversing the parsed array, not the cache, puts the last-appended and so newest
            // entry first, so the loop takes the count most recent entries.
            Collections.reverse(jsonArray)
            for (i in 0 until count) {
                val ocj = jsonArray[i]
                if (ocj is JSONObject) {
                    val jobj = ocj
                    val text = jobj.getString("text")
                    // Blank-text entries are skipped but still use up a slot of count, so fewer
                    // than count beans can come back.
                    if (!TextUtils.isEmpty(text)) {
                        val timestamp = jobj.getString("timestamp")
                        val bean = JSHistoryBean()
                        bean.keywords = text
                        bean.sceneName = sceneName
                        bean.historyType = type
                        // Missing timestamps become "0"; historyId is left unset on these beans.
                        bean.time = if (timestamp.isNullOrEmpty()) "0" else timestamp
                        list.add(bean)
                    }
                }
            }
            val handler = Handler_.getHandler()
            val task = DispatchRunnable(
                2,
                callBack, list
            )
            handler.post(task)
        }
    }

    /**
     * The unchecked cast passes the list on as is, so any null element reaches onReadHistory.
     */
    fun deliverHistory(callBack: ReadHistoryCallBack, list: MutableList<JSHistoryBean?>) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(callBack, list))
            return
        }
        @Suppress("UNCHECKED_CAST")
        callBack.onReadHistory(list as List<JSHistoryBean>)
    }

    fun clearHistory(sceneName: String) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, sceneName))
            return
        }
        val key: String = "HISTORY_KEYWORD_".plus(sceneName)
        // Storing an empty array instead of removing the key keeps readers on the parse path,
        // which then yield empty lists.
        searchInputCache.put(key, "[]")
    }

    fun deleteHistoryItem(sceneName: String, historyId: String) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, sceneName, historyId))
            return
        }
        TaskExecutor2.execute { deleteTextHistoryItem(sceneName, historyId) }
    }

    /**
     * Synchronous read in stored order, oldest first, with historyType fixed to text and with no
     * count limit or error handling. It fills historyId so each bean can be handed back to
     * deleteTextHistoryItem.
     */
    fun readTextHistory(sceneName: String): List<JSHistoryBean> {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            @Suppress("UNCHECKED_CAST")
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, sceneName, 0)) as List<JSHistoryBean>
        }
        val key: String = "HISTORY_KEYWORD_".plus(sceneName)
        val historyJson = searchInputCache.getObject(key) as String?
        val list: MutableList<JSHistoryBean> = ArrayList()
        if (historyJson != null) {
            val jsonArray = JSON.parseArray(historyJson)
            for (i in 0 until jsonArray.size) {
                val ocj = jsonArray[i]
                if (ocj is JSONObject) {
                    val text = ocj.getString("text")
                    if (!TextUtils.isEmpty(text)) {
                        val timestamp = ocj.getString("timestamp")
                        val bean = JSHistoryBean()
                        bean.keywords = text
                        bean.sceneName = sceneName
                        bean.historyType = "text"
                        // 没有时间戳时以下标代替
                        bean.time = if (timestamp.isNullOrEmpty()) i.toString() else timestamp
                        // i counts every stored entry, skipped blank ones included, so index-based
                        // ids can leave gaps.
                        bean.historyId = if (timestamp.isNullOrEmpty()) i.toString() else timestamp
                        list.add(bean)
                    }
                }
            }
        }
        return list
    }

    /**
     * Read-modify-write of one scene's list with no size cap; a repeated keyword moves to the end
     * instead of being duplicated: stored [a, b, c] plus b gives [a, c, b]. The text match is
     * exact, so case or spacing variants stay separate.
     */
    fun upsertKeyword(keyword: Keyword, key: String) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, keyword, key))
            return
        }
        val history = searchInputCache.getObject<Any>(key)
        val keywordList: MutableList<Keyword> = ArrayList()
        // A missing or non-String value starts an empty list, so the first save creates the array.
        if (history is String) {
            val keywords = JSON.parseArray(history, Keyword::class.java)
            if (!keywords.isNullOrEmpty()) {
                keywordList.addAll(keywords)
            }
        }
        // 去掉同名关键词后追加到末尾
        val tmpList: MutableList<Keyword> = keywordList.filter { it.text != keyword.text }.toMutableList()
        tmpList.add(keyword)
        searchInputCache.put(key, JSON.toJSONString(tmpList))
    }

    /**
     * pageSize becomes readHistory's readCount and type becomes its historyType; results arrive
     * only through callback.
     */
    fun queryHistory(
        pageSize: Int,
        callback: ReadHistoryCallBack,
        type: String,
        sceneName: String
    ) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, type, sceneName, pageSize, callback))
            return
        }
        val page = pageSize
        TaskExecutor2.execute { readHistory(page, callback, sceneName, type) }
    }

    fun recordSearch(
        clazz: String?,
        type: String?,
        intent: Intent
    ) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, clazz, type, intent))
            return
        }
        val forbidRecord = intent.getStringExtra("forbidRecord")
        val fromWhere = intent.getStringExtra("fromWhere")
        // 本次搜索禁止保存搜索记录
        if ("true" == forbidRecord || ("from_input" == fromWhere)) {
            return
        }
        if (!TextUtils.isEmpty(clazz)) {
            var himType: String? = null
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                himType = surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, type)) as String
            } else {
                // type picks the scene: wapfactory gives all, wapindustry gives industry, yanxuan
                // and mapSearch keep their own names, and anything else, null included, gives
                // goods, which saveKeyword also copies into all.
                when (type) {
                    "wapfactory" -> {
                        himType = "all"
                    }

                    "wapindustry" -> {
                        himType = "industry"
                    }

                    "yanxuan" -> {
                        himType = "yanxuan"
                    }

                    "mapSearch" -> {
                        himType = "mapSearch"
                    }

                    else -> {
                        himType = "goods"
                    }
                }
            }
            // No offerId and no callback are passed, so only the cache is written.
            saveKeywordAsync(clazz, himType, "", null)
        }
    }

}
