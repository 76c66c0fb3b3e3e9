/*
 * Decides whether several search guides should be shown. It keeps per-feature markers through
 * SPUtil and reads usage flags that other code writes to the "imageSearchAction"
 * SharedPreferences. Each public check both reads and updates its stored state, so calling a check
 * also records that it ran, and a repeated call in the same period usually returns false. Both
 * private helpers do their day arithmetic in UTC epoch milliseconds.
 */
package com.alibaba.wireless.search.aksearch.util

import android.content.Context
import com.alibaba.wireless.search.util.SPUtil
import com.alibaba.wireless.util.AppUtil
import java.util.Date

object SearchShopObbeVioShow {
    private val IMAGE_SEARCH_ACTION: String = "imageSearchAction"


    /**
     * Returns true at most once per UTC day for each formPage. The stored day is advanced before
     * the usage flag is read, so that day is used up even when the shop image search flag makes
     * the call return false.
     */
    fun judgeShowShopObbeVio(formPage: String): Boolean {
        val lastDayShowTag = "${formPage}_last_show_shop_scan_small_guide_day"
        val nowDay = getNowDay()
        val lastDayShow = SPUtil.getData(
            AppUtil.getApplication(),
            lastDayShowTag,
            0L
        ) as Long
        if (lastDayShow < nowDay) {
            SPUtil.saveData(AppUtil.getApplication(), lastDayShowTag, nowDay)
            val preferences = AppUtil.getApplication().getSharedPreferences(IMAGE_SEARCH_ACTION, Context.MODE_PRIVATE)
            val isShopSearch = preferences.getBoolean("isShopImageSearchUsed", false)
            if (!isShopSearch) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * These keys hold the start time of the current 30-day evaluation window and whether that
     * evaluation chose to show the popup.
     */
    private val SIMILAR_GUIDE_RECORD_TIME = "similarGuideRecordTime"
    private val SIMILAR_POP_SHOW_TAG = "similarPopShowTag"
    fun isShowSimilarGuide(): Boolean {
        val preferences = AppUtil.getApplication().getSharedPreferences(IMAGE_SEARCH_ACTION, Context.MODE_PRIVATE)
        val similarSearchTime = preferences.getLong("isSimilarSearchUsedTimeRecord", 0)
        //距上次使用相似搜索的天数
        val insertDay =
            formatTimeIntervalToDay(similarSearchTime, System.currentTimeMillis())
        //是否有相似搜索的使用记录
        val isSimilarSearch = similarSearchTime != 0L
        //是否弹过窗
        val popShowedTag =
            SPUtil.getData(AppUtil.getApplication(), SIMILAR_POP_SHOW_TAG, false) as Boolean
        //上次记录到现在的天数
        val lastDay =
            SPUtil.getData(AppUtil.getApplication(), SIMILAR_GUIDE_RECORD_TIME, 0L) as Long
        val nowLastDay = formatTimeIntervalToDay(lastDay, System.currentTimeMillis())
        //30天内没有使用记录且没有弹过窗,则弹出
        if (nowLastDay > 30 || isSimilarSearch || popShowedTag) {
            // Within 30 days of the last recorded window nothing is shown. Otherwise a new window
            // starts, and the result depends on insertDay: it shows only if similar search was not
            // used in the last 30 days, and insertDay is huge when it was never used.
            if (lastDay != 0L && nowLastDay <= 30) {
                return false
            } else {
                SPUtil.saveData(
                    AppUtil.getApplication(),
                    SIMILAR_GUIDE_RECORD_TIME,
                    System.currentTimeMillis()
                )
                if (insertDay <= 30) {
                    SPUtil.saveData(AppUtil.getApplication(), SIMILAR_POP_SHOW_TAG, false)
                    return false
                } else {
                    SPUtil.saveData(AppUtil.getApplication(), SIMILAR_POP_SHOW_TAG, true)
                    return true
                }
            }
        } else {
            // Reached only while the window is at most 30 days old, no similar-search time is
            // stored and the tag is false.
            SPUtil.saveData(AppUtil.getApplication(), SIMILAR_POP_SHOW_TAG, true)
            return true
        }
    }

    /**
     * Truncates the current time to the start of its UTC day, in milliseconds. For example, 90000
     * s becomes 86400 s and is returned as 86400000.
     */
    private fun getNowDay(): Long {
        val startTime = System.currentTimeMillis() / 1000
        val oneDayEndTime = startTime - (startTime % (60 * 60 * 24))
        return oneDayEndTime * 1000
    }

    /**
     * Negative inputs are clamped to 0 first. The division truncates, so 47 hours gives 1, and an
     * end before the start gives a negative count.
     */
    private fun formatTimeIntervalToDay(startTimeStamp: Long, endTimeStamp: Long): Long {
        var startTimeStamp = startTimeStamp
        var endTimeStamp = endTimeStamp
        if (startTimeStamp < 0) {
            startTimeStamp = 0
        }
        if (endTimeStamp < 0) {
            endTimeStamp = 0
        }
        val startDate: Date = Date(startTimeStamp)
        val endDate: Date = Date(endTimeStamp)
        val interval: Long = ((endDate.time - startDate.time) / (24 * 60 * 60 * 1000))
        return interval
    }

    /**
     * True only while guideCount is still 0, which in practice means the first call. The count is
     * then stored as 1 and is never raised further here.
     */
    fun judgeShowSubscribeSearchGuide(): Boolean {
        val show =
            SPUtil.getData(AppUtil.getApplication(), "guideCount", 0) as Int
        if (show == 0) {
            SPUtil.saveData(AppUtil.getApplication(), "guideCount", show + 1)
            return true
        } else {
            return false
        }
    }
}
