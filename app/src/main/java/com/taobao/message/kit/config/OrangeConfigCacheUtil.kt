/*
 * Caches per-key JSON configuration in a concurrent map, loading a key from ConfigCenterManager on
 * its first lookup and storing an empty object when the value is empty or parses to null.
 */
package com.taobao.message.kit.config

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import java.util.concurrent.ConcurrentHashMap

object OrangeConfigCacheUtil {
    private val configJSObjMap: MutableMap<String, JSONObject> = ConcurrentHashMap()
    @JvmStatic
    fun getCachedJSONConfig(configKey: String, defaultConfig: String): JSONObject? {
        return try {
            if (configJSObjMap[configKey] != null) {
                configJSObjMap[configKey]
            } else {
                setValue(configKey, defaultConfig)
                configJSObjMap[configKey]
            }
        } catch (e: Throwable) {
            // On any failure, such as a parse error, an empty object is returned but nothing is
            // cached, so the next call for that key loads it again.
            MessageLog.e("OrangeConfigCacheUtil", Log.getStackTraceString(e))
            JSONObject()
        }
    }

    @JvmStatic
    fun clearCache() {
        // Cleared keys are loaded again on their next lookup.
        configJSObjMap.clear()
    }

    private fun setValue(configKey: String, defaultConfig: String) {
        val dataConfig: String? = ConfigCenterManager.getBusinessConfig(configKey, defaultConfig)
        if (TextUtils.isEmpty(dataConfig)) {
            configJSObjMap[configKey] = JSONObject()
        } else {
            val dataConfigObj = JSON.parseObject(dataConfig)
            configJSObjMap[configKey] = dataConfigObj ?: JSONObject()
        }
    }
}
