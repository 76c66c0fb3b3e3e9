/*
 * Supplies detail page settings: URL parameter parsing rules read from Orange remote config, and a
 * memory check that decides whether 3D models may be shown.
 */
package com.alibaba.wireless.detail_ng.config

import android.app.ActivityManager
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.orange.OrangeConfig

object Config {
    /**
     * Read and parsed again on every access, so nothing is cached between calls.
     */
    val urlParamParsingConfig: JSONObject
        get() {
            var config = JSON.parseObject(
                    OrangeConfig.getInstance().getCustomConfig("camofferdetail:ODUrlParamParsingConfig", "{}")
            )
            // Defaults apply only when parsing gives null; a parsed object without these keys is
            // returned as it is.
            if (config == null) {
                config = JSONObject()
                config["urlMaxLength"] = 1024
                config["paramKeys"] = listOf("cbu_ad_adgroup_id", "cbu_ad_session_id")
            }
            return config
        }

    /**
     * True only when the ActivityManager reports no low memory state; a missing service or any
     * exception gives false.
     */
    fun canShow3DModel(context: Context): Boolean {
        try {
            val systemService = context.getSystemService(Context.ACTIVITY_SERVICE)
            (systemService as? ActivityManager)?.let {
                val memInfo = ActivityManager.MemoryInfo()
                it.getMemoryInfo(memInfo)
                if (!memInfo.lowMemory) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
