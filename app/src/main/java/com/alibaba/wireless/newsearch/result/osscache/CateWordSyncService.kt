package com.alibaba.wireless.newsearch.result.osscache

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppUtil

/**
 * 品类词数据接口实现
 */
class CateWordSyncService {

    private val PREFS_NAME = "CateWordPrefs"
    private val MD5_KEY = "lastMd5"
    /**
     * Both cache keys below live in this "cateword" namespace.
     */
    private val containerCache = ContainerCache("cateword")
    private val CACHE_KEY_CATE = "search_cate_word" // Cache key for cate words
    private val CACHE_KEY_MODIFIER = "search_modifier_word" // Cache key for modifier words
    /**
     * Get the previous request's returned MD5 string
     */
    private fun getMd5(): String {
        // Same file and key as saveMd5. An empty string means no md5 has been saved.
        val sharedPreferences = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getString(MD5_KEY, "") ?: ""
    }

    /**
     * Save the returned MD5 string
     * @param md5 MD5 string to be saved
     */
    private fun saveMd5(md5: String) {
        val sharedPreferences = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(MD5_KEY, md5).apply()
    }

    /**
     * Sends the md5 saved by the last successful sync, or the empty default from getMd5 if none
     * was saved yet. Both word sets and the md5 are updated only from the response.
     */
    fun syncCateWordData() {

        val netService = (ServiceManager.get(NetService::class.java) as NetService)
        val api =  MtopApi().apply {
            API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend"
            VERSION = "2.0"
            NEED_SESSION = false
            NEED_ECODE = false
        }
        api["appId"] = "38046"
        val dataParams = JSONObject().apply {
            this["wordsRequest"] = "true"
            this["md5"] = getMd5()
        }

        api["params"] = JSON.toJSONString(dataParams)

        netService.asynConnect(
            NetRequest(api, JSONObject::class.java),
            object : NetDataListener {
                override fun onProgress(desc: String, received: Int, total: Int) {
                }

                // data.data is cast to JSONObject, and its "data" object is read without a null
                // check.
                override fun onDataArrive(data: NetResult) {
                    // 处理返回数据
                    val jsonObject = data.data as JSONObject
                    val dataObject = jsonObject.getJSONObject("data")
                    // 获取 modifierWordDictionary 字段
                    val modifierWordDictionary = dataObject.getString("modifierWordDictionary")
                    val cateWordDictionary = dataObject.getString("cateWordDictionary")

                    // A missing or empty field leaves the set already cached under that key
                    // untouched. For example "a, b ,a" gives {"a","b"}, while "a,,b" keeps an
                    // empty entry: {"a","","b"}.
                    if (!modifierWordDictionary.isNullOrEmpty()) {
                        // 将字符串按逗号分隔并存入 Set
                        val modifierWordSet = modifierWordDictionary.split(",")
                            .map { it.trim() }  // 去除前后的空格
                            .toSet()
                        saveCateWords(modifierWordSet, CACHE_KEY_MODIFIER) // 调用保存的方法
                    }

                    if (!cateWordDictionary.isNullOrEmpty()) {
                        // 将字符串按逗号分隔并存入 Set
                        val cateWordSet = cateWordDictionary.split(",")
                            .map { it.trim() }  // 去除前后的空格
                            .toSet()
                        saveCateWords(cateWordSet, CACHE_KEY_CATE) // 调用保存的方法
                    }

                    // The md5 is kept only when non-empty, so a response without one keeps the
                    // previous value. saveCateWords returns before its background write runs, so
                    // this may be stored first.
                    val md5 = dataObject.getString("md5")
                    if (!md5.isNullOrEmpty()) {
                        saveMd5(md5)
                    }
                }
            }
        );
    }

    /**
     * Save the cate words to the container cache
     * @param cateWordSet Set of cate words to be saved
     * @param cacheKey Cache key under which the words are stored
     */
    private fun saveCateWords(cateWordSet: Set<String>, cacheKey: String) {
        // Write to the container cache on a background thread
        AliThreadPool.instance().runTaskNow {
            containerCache.put<Set<String>>(cacheKey,cateWordSet)
        }
    }

}
