/*
 * Supplies the activity names that behavior observation accepts, read from the remote config group
 * behavior_observer_white_list with a built-in fallback; isActivityInWhiteList checks a name
 * against them.
 */
package com.alibaba.wireless.divine_behavior.config

import androidx.annotation.Keep

/**
 * @Description 在线配置
 */
@Keep
object OrangeConfig {

    private const val BEHAVIOR_OBSERVER_WHITE_LIST = "behavior_observer_white_list"

    private val defaultWhileListUrl = listOf(
        "QuickSearchResultActivity",
        // 拍照搜索
        "CamActivity",
        // 同图搜款
        "QSimilarActivity",
        "DetailActivity"
    )

    val behaviorObserverWhiteList: List<String>
        @Keep
        get() {
            var list =
                com.taobao.orange.OrangeConfig.getInstance()
                    .getConfigs(BEHAVIOR_OBSERVER_WHITE_LIST)
                    ?.let {
                        val listStr = it["list"]
                        if (listStr != null) {
                            // Splits on commas and trims each piece, so "A, B" yields ["A", "B"].
                            listStr.split(",").map { it.trim() }
                        } else {
                            null
                        }
                    }
            // A missing group or missing list key falls back to defaultWhileListUrl; the config is
            // read again on every access.
            if (list.isNullOrEmpty()) {
                list = defaultWhileListUrl
            }
            return list
        }

    @Keep
    fun isActivityInWhiteList(activityName: String): Boolean {
        // Only exact matches count, so "DetailActivity" does not match a longer name that contains
        // it.
        if(behaviorObserverWhiteList.contains(activityName)) {
            return true
        }
        return false
    }
}
