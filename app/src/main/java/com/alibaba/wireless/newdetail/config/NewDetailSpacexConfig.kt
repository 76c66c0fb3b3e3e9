/*
 * Reads device and page settings for the new detail page. Most come from a JSON object that the
 * Spacex service returns under a fixed group and the androidDowngradeModels key, and one comes
 * from the launching activity's intent. Each getter fetches the config again on every call and
 * falls back to a default when a value is missing.
 */
package com.alibaba.wireless.newdetail.config

import android.app.Activity
import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.spacex.SpacexService
import com.alibaba.wireless.spacex.support.SpacexServiceSupport

import java.util.ArrayList

/**
 * 新详情spacex配置类
 */
object NewDetailSpacexConfig {
    private const val BIZ_GROUP_NAME = "com.alibaba.mobile.newdetail"

    /**
     * 获取配置
     *
     * @param dataKey 配置key
     * @return 配置
     */
    private fun getConfig(dataKey: String): JSONObject? {
        val spacex = SpacexServiceSupport.instance() as SpacexService
        val data = spacex.getData(BIZ_GROUP_NAME, dataKey)
        return if (data is JSONObject) data else null
    }

    /**
     * 半屏详情页引导展示次数，取自页面参数 halfScreenGuideCount，默认 2
     */
    fun getNonFullScreenLimit(activity: Activity): Int {
        val value = activity.intent
            .getStringExtra("halfScreenGuideCount")
        // A missing or non-numeric extra falls back to 2; for example, "3" gives 3 and "abc" gives
        // 2.
        val exposureLimit: Int = if (TextUtils.isEmpty(value)) 2 else try {
            value!!.toInt()
        } catch (e: Exception) {
            2
        }

        return exposureLimit
    }

    /**
     * 判断是否降级模式下的设备
     */
    fun inDowngradeModelList(): Boolean {
        // A missing config or array counts as an empty list, so the result is false. Matching is
        // by substring, so an entry "SM-" matches the model "SM-G9".
        val json = getConfig("androidDowngradeModels")
        var set: JSONArray? = null
        if (json != null) {
            set = json.getJSONArray("downgradeModels")
        }
        if (set == null) {
            set = JSONArray()
        }
        val list: ArrayList<String> = ArrayList()
        val size: Int = set.size
        for (i in 0 until size) {
            list.add(set.getString(i))
        }
        for (downgradeModel in list) {
            if (Build.getMODEL().contains(downgradeModel)) {
                return true
            }
        }
        return false
    }

    fun useImageViewRenderMode(): Boolean {
        val json = getConfig("androidDowngradeModels")
        val config: Boolean
        config = if (json == null) {
            false
        } else {
            json!!.getBooleanValue("useImageView")
        }
        return config
    }

    /**
     * Unlike useImageViewRenderMode, a missing config gives true here, while a config that lacks
     * the key gives false.
     */
    fun lowDeviceMemOpt(): Boolean {
        var json = getConfig("androidDowngradeModels")
        var config: Boolean
        if (json == null) {
            config = true
        } else {
            config = json.getBooleanValue("lowDeviceMemOpt")
        }
        return config
    }
}
