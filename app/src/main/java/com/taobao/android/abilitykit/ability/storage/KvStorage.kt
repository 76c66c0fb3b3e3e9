/*
 * Keeps one JSON document per file name in memory, loaded on first use from private shared
 * preferences that hold it as a single JSON string. Reads and writes resolve a key path inside the
 * cached document, and each successful write saves the whole document back.
 */
package com.taobao.android.abilitykit.ability.storage

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.utils.KeyPathUtils

object KvStorage {

    private const val FILE_PREFIX = "ability_storage_"

    private const val DATA_KEY = "data"

    private val fileMap = mutableMapOf<String,JSONObject>()

    @JvmStatic
    private fun init(ctx: Context,fileName: String) {
        // After the first load the cached document is reused, so the preferences are never read
        // again for this name.
        if (fileMap.containsKey(fileName)) {
            return
        }
        var json: JSONObject? = null
        try {
            json = JSON.parseObject(ctx.applicationContext.getSharedPreferences(
                "$FILE_PREFIX$fileName",Context.MODE_PRIVATE).getString(DATA_KEY,null))
        }catch (e: Exception) {}
        // Missing or unparsable stored data starts as an empty object
        if (json == null) {
            json = JSONObject()
        }
        fileMap[fileName] = json
    }

    @JvmStatic
    fun getLocal(ctx: Context,fileName: String,key: String): Any? {
        init(ctx,fileName)
        // The entry always exists here, because init stores one for every name before returning.
        val json = fileMap[fileName]!!
        return KeyPathUtils.getValue(key,json)
    }

    @JvmStatic
    fun setLocal(ctx: Context,fileName: String,key: String,value: Any?) {
        init(ctx,fileName)
        val json = fileMap[fileName]!!
        // Saves only when setValue returns true; apply writes the full document asynchronously.
        if (KeyPathUtils.setValue(key,json,value)) {
            ctx.applicationContext.getSharedPreferences("$FILE_PREFIX$fileName",Context.MODE_PRIVATE)
                .edit().putString(DATA_KEY,json.toJSONString()).apply()
        }
    }
}
