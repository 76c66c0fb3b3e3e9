/*
 * Holds banner display limits. It starts from built-in defaults and replaces them with values from
 * the bannerConfig key of the tab4_orderlist_configs Orange namespace when that key holds text.
 */
package beldaria

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.taobao.orange.OrangeConfig

/**
 * @description：banner 配置信息
 */
class BannerConfig {

    private var closedDuration: Int = 0
    private var exposeTimes: Int = 0
    private var cleanedDuration: Int = 0
    private var disinterestDuration: Int = 0

    /**
     * Values are read once, at construction, so an existing instance does not see later remote
     * changes.
     */
    init {
        cleanedDuration = 30
        closedDuration = 60
        disinterestDuration = 60
        exposeTimes = 3

        val json = OrangeConfig.getInstance().getConfig("tab4_orderlist_configs", "bannerConfig", "")
        if (!TextUtils.isEmpty(json)) {
            // Once JSON is present, every field is overwritten from it. fastjson's getIntValue
            // gives 0 for a missing key, so defaults do not survive a partial object.
            val jsonObject = JSON.parseObject(json)
            cleanedDuration = jsonObject.getIntValue("cleaned_duration")
            closedDuration = jsonObject.getIntValue("closed_duration")
            disinterestDuration = jsonObject.getIntValue("disinterest_duration")
            exposeTimes = jsonObject.getIntValue("expose_times")
        }

    }

    fun getExposeTimes(): Int {
        return exposeTimes
    }

    fun getCleanedDuration(): Int {
        return cleanedDuration
    }

    fun getClosedDuration(): Int {
        return closedDuration
    }

    fun getDisinterestDuration(): Int {
        return disinterestDuration
    }
}
