/*
 * Keeps a capped list of hybrid search records as one JSON string in a ContainerCacheFacade
 * namespace, and merges it with text records from KeywordHistoryManager and image records from
 * ImageHistoryManager for reading. The public Async methods hand their work to
 * logging.TaskExecutor2.execute. Read results and save callbacks are posted through
 * Handler_.getMainHandler() instead of being returned. Every write is a read-modify-write cycle on
 * one cache key: load and parse the list, change it, then serialize the whole list back. All three
 * sources share the JSHistoryBean shape, and its millisecond timestamp string in time drives
 * filtering and sorting.
 */
package com.alibaba.wireless.search.db

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import imagehistory.ImageHistoryManager
import imagesearch.bitmap.BitmapCache2
import imagesearch.bitmap.BitmapFileUtil
import imagesearch.bitmap.BitmapProcessor2
import logging.AppLog
import search.keyword.KeywordHistoryManager

/**
 * 混合搜索记录管理器
 *
 * 统一管理文本和图像历史记录，支持时间排序，基于ContainerCacheFacade实现缓存
 */
object HybridHistoryManager {

    // 缓存相关常量
    private const val CACHE_NAMESPACE = "hybrid_history"
    /**
     * The whole hybrid list is stored under this single key as one JSON array string, and every
     * write replaces the full value.
     */
    private const val HISTORY_LIST_CACHE_KEY = "hybrid_search_history"
    /**
     * The cap is applied only on save: an eleventh record pushes the entry at the list tail out.
     */
    private const val MAX_HISTORY_COUNT = 10  // 限制最多10条历史记录

    // 混合搜索历史相关常量
    private const val KEY_HYBRID_SCENE = "sceneName"
    /**
     * These key strings equal the JSHistoryBean property names that JSON.toJSONString writes in
     * saveToHybridCache, which is what lets parseHistoryBean read them back; renaming either side
     * makes that field read back as null.
     */
    private const val KEY_HYBRID_KEYWORDS = "keywords"
    private const val KEY_HYBRID_IMAGEBASE64 = "imageBase64"
    private const val KEY_HYBRID_IMAGEURL = "imageUrl"
    private const val KEY_HYBRID_TIME = "time"
    private const val KEY_HYBRID_OFFERID = "offerId"
    private const val KEY_HISTORY_TYPE = "historyType"
    private const val KEY_HISTORY_ID = "historyId"

    /**
     * 混合搜索历史专用缓存实例
     */
    private val historyCache: ContainerCacheFacade = ContainerCacheFacade(CACHE_NAMESPACE)

    // ===== 公共接口方法 =====

    /**
     * 保存历史记录（回调方式）
     *
     * @param keywords 关键词
     * @param base64 base64图像数据
     * @param url 图像URL
     * @param sceneName 场景名
     * @param offerId 商品ID
     * @param callback 结果回调函数
     */
    fun saveHistoryAsync(
        keywords: String?,
        base64: String?,
        url: String?,
        sceneName: String?,
        offerId: String?,
        callback: ((JSHistoryBean) -> Unit)?
    ) {
        // The whole save, including the cache read and write, goes to
        // logging.TaskExecutor2.execute, while the callback arrives through the main-handler post
        // inside saveHybridHistory.
        logging.TaskExecutor2.execute { saveHybridHistory(keywords, base64, url, sceneName, offerId, callback) }
    }

    /**
     * 异步读取历史记录（回调方式）
     *
     * @param maxCount 最大数量
     * @param callback 结果回调
     */
    fun readHybridHistoryAsync(maxCount: Int, callback: ReadHistoryCallBack, sceneName: String?) {
        logging.TaskExecutor2.execute {
            // Reads only the cached hybrid list; unlike readAllHistoryAsync, it does not merge
            // text or image records.
            getHybridOnlyHistory(maxCount, callback)
        }
    }

    /**
     * 异步读取所有历史记录
     */
    fun readAllHistoryAsync(maxCount: Int, callback: ReadHistoryCallBack, sceneName: String?) {
        logging.TaskExecutor2.execute {
            getAllHistory(maxCount, callback, sceneName)
        }
    }

    /**
     * 异步清空历史记录
     */
    fun clearHistoryAsync(sceneName: String?) {
        // Resets only the hybrid cache list; text and image records kept by their own managers
        // stay as they are.
        logging.TaskExecutor2.execute { clearHybridHistory(sceneName) }
    }

    /**
     * 异步删除单个历史记录
     *
     * @param historyId 要删除的历史记录ID
     */
    fun deleteHistoryAsync(historyId: String) {
        logging.TaskExecutor2.execute { deleteHybridHistory(historyId) }
    }

    /**
     * 保存综合搜索历史记录（支持文本、图像、混合搜索）
     *
     * @param keywords 搜索关键词
     * @param imageBase64 图像base64数据
     * @param imageUrl 图片URL
     * @param sceneName 场景名
     * @param offerId 商品ID
     * @param callback 保存结果回调
     */
    @JvmStatic
    fun saveHybridHistory(
        keywords: String?,
        imageBase64: String?,
        imageUrl: String?,
        sceneName: String?,
        offerId: String?,
        callback: ((JSHistoryBean) -> Unit)?
    ) {
        try {
            val currentTime = System.currentTimeMillis()
            val historyBean = JSHistoryBean().apply {
                // The placeholder keyword is used only when keywords is empty and an image is
                // present: null keywords with base64 set give the placeholder, while both empty
                // keep the original null or empty keywords.
                this.keywords = if (TextUtils.isEmpty(keywords) && !TextUtils.isEmpty(imageBase64)) "找同款" else keywords
                this.imageBase64 = imageBase64
                this.imageUrl = imageUrl
                // time holds the current epoch milliseconds as a decimal string; both read paths
                // drop records whose time is empty, so this field must be set.
                this.time = currentTime.toString()
                this.sceneName = sceneName
                this.offerId = offerId
                this.historyType = "hybrid"  // 混合搜索标识
                // 使用统一的historyId生成策略
                generateHistoryId(this.time)
            }

            // 保存历史记录
            callback?.let { Handler_.getMainHandler().post { invokeHistoryAction(it, historyBean) } }
            // The callback was already posted above, so it receives the bean even if this write
            // then throws; such a failure is only logged in the catch below.
            saveToHybridCache(historyBean)

            AppLog.logDebug("HybridHistoryManager", "Saved hybrid history: keywords=$keywords, hasImage=${!TextUtils.isEmpty(imageBase64)}")

        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to save hybrid history", e)
        }
    }

    /**
     * 读取缓存中的混合搜索历史记录
     *
     * @return 历史记录列表
     */
    fun getCachedHybridHistories(): List<JSHistoryBean> {
        val result = mutableListOf<JSHistoryBean>()

        try {
            // A stored value that is not a String, or a malformed array, throws here and is caught
            // below, giving an empty list; a non-object element fails mid-loop and leaves only the
            // entries added so far.
            val cachedData = historyCache.getObject(HISTORY_LIST_CACHE_KEY) as String?
            if (!cachedData.isNullOrEmpty()) {
                val jsonArray = JSON.parseArray(cachedData)
                val count = jsonArray.size
                for (j in 0..<count) {
                    val jsonObject = jsonArray.getJSONObject(j)
                    val historyBean = parseHistoryBean(jsonObject)
                    // Entries that fail parseHistoryBean are skipped rather than aborting the
                    // loop.
                    historyBean?.let { result.add(it) }
                }
            }
        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to get hybrid histories from cache", e)
        }

        return result
    }

    /**
     * 获取文本历史记录
     */
    private fun getTextHistories(sceneName: String?): List<JSHistoryBean> {
        try {
            // A null scene falls back to goods; only text records are scoped by scene.
            val scene = sceneName ?: "goods"
            return KeywordHistoryManager.readTextHistory(scene)
        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to get text histories with timestamp", e)
        }
        return emptyList()
    }

    /**
     * 获取图像历史记录
     */
    private fun getImageHistories(): List<JSHistoryBean> {
        val result = mutableListOf<JSHistoryBean>()
        try {
            val imageHistoryModels = ImageHistoryManager.getInstance().getHistory()

            imageHistoryModels.forEach { model ->
                val jsHistoryBean = JSHistoryBean().apply {
                    // Each ImageHistoryManager model becomes an image-typed bean with the
                    // placeholder keyword, and its historyId is copied from time below, so two
                    // images with the same timestamp share an id.
                    this.imageUrl = model.url
                    this.time = model.time.toString()
                    this.historyType = "image"
                    this.keywords = "找同款"

                    // 处理从URL获取图像进行编码的逻辑
                    try {
                        // 先尝试从本地缓存获取Bitmap
                        var bitmap = BitmapCache2.INSTANCE.getCachedBitmap(model.url)
                        // 如果没有缓存，重新加载
                        if (bitmap == null) {
                            // On a cache miss the bitmap is loaded through
                            // BitmapProcessor2.loadSampled and stored in BitmapCache2 under the
                            // same url, so later merges of that image skip the load.
                            bitmap = BitmapProcessor2.loadSampled(AppUtil.getApplication(), model.url).getBitmap()
                            // 保存到缓存供下次使用
                            BitmapCache2.INSTANCE.putBitmap(bitmap, model.url)
                        }

                        // 使用FileUtil进行base64编码
                        this.imageBase64 = BitmapFileUtil.encodeToBase64(bitmap) ?: ""

                    } catch (e: Exception) {
                        AppLog.errorThrowable("HybridHistoryManager", "Failed to process image base64 for url: ${model.url}", e)
                        // A failed load or encode blanks only this record's image; the record is
                        // still added with its url, time and placeholder keyword.
                        this.imageBase64 = ""
                    }

                    // 使用统一的historyId生成策略，基于时间戳
                    this.historyId = this.time
                }
                result.add(jsHistoryBean)
            }
        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to get image histories", e)
        }

        return result
    }

    /**
     * 解析历史记录Bean
     */
    private fun parseHistoryBean(jsonObject: JSONObject): JSHistoryBean? {
        return try {
            JSHistoryBean().apply {
                // fastjson getString returns null for an absent key, so a record missing a key
                // parses with that field null rather than failing; the catch covers other parse
                // errors.
                this.keywords = jsonObject.getString(KEY_HYBRID_KEYWORDS)
                this.sceneName = jsonObject.getString(KEY_HYBRID_SCENE)
                this.imageBase64 = jsonObject.getString(KEY_HYBRID_IMAGEBASE64)
                this.imageUrl = jsonObject.getString(KEY_HYBRID_IMAGEURL)
                this.time = jsonObject.getString(KEY_HYBRID_TIME)
                this.offerId = jsonObject.getString(KEY_HYBRID_OFFERID)
                this.historyType = jsonObject.getString(KEY_HISTORY_TYPE)
                this.historyId = jsonObject.getString(KEY_HISTORY_ID)
            }
        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to parse JSHistoryBean", e)
            null
        }
    }

    /**
     * 保存历史记录到缓存（私有方法，仅使用异步保存）
     */
    private fun saveToHybridCache(newBean: JSHistoryBean) {
        // The stored list is re-read on every save rather than held in memory, so the cache value
        // is the only copy of the list.
        val existingCacheData = historyCache.getObject(HISTORY_LIST_CACHE_KEY) as String?

        // 1. 获取现有混合搜索历史
        val existingBeans = mutableListOf<JSHistoryBean>()
        if (!existingCacheData.isNullOrEmpty()) {
            try {
                val jsonArray = JSON.parseArray(existingCacheData)
                val count = jsonArray.size
                for (j in 0..<count) {
                    val jsonObject = jsonArray.getJSONObject(j)
                    val existingBean = parseHistoryBean(jsonObject)
                    if (existingBean != null) {
                        existingBeans.add(existingBean)
                    }
                }
            } catch (e: Exception) {
                // If parsing fails midway, only the entries parsed so far are kept, and the write
                // at the end replaces the stored value with them.
                AppLog.errorThrowable("HybridHistoryManager", "Failed to parse existing histories", e)
            }
        }

        // 2. 合并并去重：先删除相同的，再添加到开头
        existingBeans.removeAll { existing -> isSameHistory(existing, newBean) }
        // Duplicates match on keywords, imageUrl and sceneName (see isSameHistory), so the older
        // copy is removed and the new one, with its fresh time and offerId, moves to index 0.
        existingBeans.add(0, newBean) // 新项添加到开头

        // 3. 限制历史记录数量
        if (existingBeans.size > MAX_HISTORY_COUNT) {
            // Example: 10 stored plus a new non-duplicate gives 11, and subList(10, 11).clear()
            // drops the last; a duplicate save stays at 10 because its old copy was removed first.
            existingBeans.subList(MAX_HISTORY_COUNT, existingBeans.size).clear()
        }

        // 4. 保存到Cache
        val jsonString = JSON.toJSONString(existingBeans)
        // The list is stored as a JSON string, which matches the String cast done by both readers.
        historyCache.put(HISTORY_LIST_CACHE_KEY, jsonString)
    }

    /**
     * Two records with equal keywords, imageUrl and sceneName count as the same even when their
     * imageBase64, offerId or time differ.
     */
    private fun isSameHistory(bean1: JSHistoryBean, bean2: JSHistoryBean): Boolean {
        return bean1.keywords == bean2.keywords &&
                bean1.imageUrl == bean2.imageUrl &&
                bean1.sceneName == bean2.sceneName
    }

    fun getHybridOnlyHistory(maxCount: Int, callback: ReadHistoryCallBack) {
        try {
            // 只获取混合搜索记录
            val allHybridHistories = getCachedHybridHistories()

            // 过滤有效记录并按时间排序
            val validHistories = allHybridHistories
                .filter { !TextUtils.isEmpty(it.time) }
                .sortedWith(JSHistoryTimeComparatorCopy()) // 独立的比较器
                .let { histories ->
                    if (maxCount > 0 && histories.size > maxCount) {
                        // A maxCount of zero or less means no limit: 7 records with maxCount 0
                        // return all 7, and with maxCount 5 return the first 5 after sorting.
                        histories.take(maxCount)
                    } else {
                        histories
                    }
                }

            // The result is posted through Handler_.getMainHandler(); if an exception is thrown
            // before this point, the catch posts an empty list instead.
            Handler_.getMainHandler().post { deliverHybridHistories(callback, validHistories) }

            AppLog.logDebug("HybridHistoryManager", "Retrieved ${validHistories.size} hybrid-only histories")

        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to get hybrid-only history", e)
            Handler_.getMainHandler().post { deliverNoHistories(callback) }
        }
    }

    /**
     * 获取所有历史记录（文本+图片+混合），最多maxCount条，按时间排序
     *
     * @param maxCount 返回的最大条数
     * @param callback 结果回调
     */
    @JvmStatic
    fun getAllHistory(maxCount: Int, callback: ReadHistoryCallBack, sceneName: String?) {
        // The three sources are merged before sorting; only text records are filtered by
        // sceneName, while hybrid and image records are included for every scene.
        try {
            // 收集所有相关搜索记录
            val allHistories = ArrayList<JSHistoryBean>().apply {
                // 1. 混合搜索历史（仅缓存）
                addAll(getCachedHybridHistories())

                // 2. 文本搜索历史
                addAll(getTextHistories(sceneName))

                // 3. 图像搜索历史
                addAll(getImageHistories())
            }

            // 过滤有效记录并统一按时间排序
            val finalHistories = allHistories
                .filter { !TextUtils.isEmpty(it.time) }
                .sortedWith(JSHistoryTimeComparator())
                .let { histories ->
                    if (maxCount > 0 && histories.size > maxCount) {
                        // The limit rule is the same as in getHybridOnlyHistory, but sorting uses
                        // JSHistoryTimeComparator and the limit applies after the merge, so
                        // maxCount 10 over 10 hybrid, 5 text and 3 image records keeps 10 of 18.
                        histories.take(maxCount)
                    } else {
                        histories
                    }
                }

            // getImageHistories may load and encode a bitmap for each image record before this
            // point, so the wait before this post grows with the number of image records.
            Handler_.getMainHandler().post { deliverHistoriesSnapshot(callback, finalHistories) }

            AppLog.logDebug("HybridHistoryManager", "Retrieved ${finalHistories.size} all histories")

        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to get all history", e)
            Handler_.getMainHandler().post { deliverEmptyHistories(callback) }
        }
    }

    /**
     * 清空混合搜索历史记录
     *
     * @param sceneName 场景名称（混合搜索历史记录不区分场景）
     */
    @JvmStatic
    fun clearHybridHistory(sceneName: String?) {
        try {
            // 直接设置为空数组
            historyCache.put(HISTORY_LIST_CACHE_KEY, "[]")

            // An empty array is written rather than removing the key, so later reads still parse a
            // valid list; sceneName only appears in this log.
            AppLog.logDebug("HybridHistoryManager", "Cleared hybrid history for scene: $sceneName")

        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to clear hybrid history", e)
        }
    }

    /**
     * 删除单个混合搜索历史记录
     */
    fun deleteHybridHistory(historyId: String) {
        try {
            // 获取当前所有缓存的历史记录
            val cachedHistories=getCachedHybridHistories();

            val mutableList = cachedHistories.toMutableList();
            // Removes every cached entry with that id and writes back only when something matched.
            // Entries that failed to parse are already missing from this list, so the write drops
            // them too. Image record ids from ImageHistoryManager are not in this cache, so they
            // are never deleted here.
            if(mutableList.removeAll { it.historyId==historyId}){
                val jsonString = JSON.toJSONString(mutableList)
                historyCache.put(HISTORY_LIST_CACHE_KEY, jsonString)

                AppLog.logDebug("HybridHistoryManager", "Deleted hybrid history with ID: $historyId")
            }else{
                AppLog.warnText("HybridHistoryManager", "History with ID $historyId not found")
            }
        } catch (e: Exception) {
            AppLog.errorThrowable("HybridHistoryManager", "Failed to delete single hybrid history", e)
        }
    }

    /**
     * Each deliver helper only forwards its list to onReadHistory and is called only from within a
     * Handler_.getMainHandler() post.
     */
    private fun deliverNoHistories(callback: ReadHistoryCallBack) {
        callback.onReadHistory(emptyList())
    }

    private fun deliverEmptyHistories(callback: ReadHistoryCallBack) {
        callback.onReadHistory(emptyList())
    }

    private fun deliverHistoriesSnapshot(
        callback: ReadHistoryCallBack,
        finalResult: List<JSHistoryBean>
    ) {
        callback.onReadHistory(finalResult)
    }

    private fun deliverHybridHistories(callback: ReadHistoryCallBack, finalHistories: List<JSHistoryBean>) {
        callback.onReadHistory(finalHistories)
    }

    /**
     * Called only from the post in saveHybridHistory, with the bean built there.
     */
    private fun invokeHistoryAction(action: (JSHistoryBean) -> Unit, historyBean: JSHistoryBean) {
        action.invoke(historyBean)
    }
}
