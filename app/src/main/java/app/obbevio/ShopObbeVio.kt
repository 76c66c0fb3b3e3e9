/*
 * Decides at most once per day whether to show the shop scan small guide, and stores the day it
 * last checked through PerformanceStore.
 */
package app.obbevio

import android.content.Context
import app.search.monitor.PerformanceStore
import com.alibaba.wireless.util.AppUtil

object ShopObbeVio {

    private const val ONE_DAY = 24 * 60 * 60L
    private const val KEY_INPUT = "input"
    private const val KEY_LAST_SHOW_SMALL_GUIDE_DAY = "_last_show_shop_scan_small_guide_day"

    fun shouldShowSmallGuide(): Boolean {
        val key = KEY_INPUT + KEY_LAST_SHOW_SMALL_GUIDE_DAY
        val today = getTodayStartTime()
        val lastShowTime = PerformanceStore.getValue(AppUtil.getApplication(), key, 0L) as Long
        //每天只需要展示一次
        if (lastShowTime < today) {
            // Today is marked as handled before the usage check, so a false result still blocks
            // later calls until the next day.
            PerformanceStore.putValue(AppUtil.getApplication(), key, today)
            // 已经用过店铺图搜的，不需要展示
            return !AppUtil.getApplication().getSharedPreferences("imageSearchAction", Context.MODE_PRIVATE)
                .getBoolean("isShopImageSearchUsed", false)
        }
        return false
    }

    // 当天零点（按天取整）的毫秒时间
    private fun getTodayStartTime(): Long {
        var nowDay = System.currentTimeMillis() / 1000
        // Floors seconds to the epoch day boundary; for example, 90000 s minus 3600 gives 86400 s,
        // which is returned as 86400000 ms.
        nowDay -= nowDay % ONE_DAY
        return nowDay * 1000
    }

}
