/*
 * Reads the device memory state through ActivityManager and loads a URL parameter parsing config
 * from Orange. Both methods are stateless and fall back to fixed values when the lookup fails or
 * yields nothing.
 */
package app.memory

import android.app.ActivityManager
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.orange.OrangeConfig

/**
 * 带参详情解析配置
 * */
object AppConfigHelper {

    fun isLowMemory(context: Context): Boolean {
        try {
            // 获取ActivityManager
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as (ActivityManager)
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo.lowMemory.not()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is reached only when the memory query throws, so any failure reports false.
        return false
    }

    fun getUrlParamConfig(): JSONObject? {
        var json = JSON.parseObject(OrangeConfig.getInstance().getCustomConfig("camofferdetail:ODUrlParamParsingConfig", "{}"))
        // The default is used only when parsing yields null; the "{}" fallback parses to an empty
        // object, which is returned as is.
        if (json == null) {
            json = JSONObject()
            json["urlMaxLength"] = 1024
            json["paramKeys"] = listOf("cbu_ad_adgroup_id","cbu_ad_session_id")
        }
        return json
    }
}
