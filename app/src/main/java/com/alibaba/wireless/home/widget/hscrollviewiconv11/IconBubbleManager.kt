/*
 * Counts, in shared preferences, how often a bubble was shown and clicked for each URL and type,
 * and reports whether both counts are still within given limits. recordExp and IconBubbleClick
 * each read a stored count, add one and write it back, while tiredControl only reads both counts.
 * Keys come from a hash of the URL plus an "_export_" or "_click_" suffix and the type, so one URL
 * with two types is counted separately. Callers get one shared instance from newInstance.
 */
package com.alibaba.wireless.home.widget.hscrollviewiconv11

import android.text.TextUtils

import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil
import com.alibaba.wireless.util.AppUtil

import kotlin.jvm.JvmStatic

import util.BoundItemClickListener

class IconBubbleManager private constructor() {


    // True while both the stored exposure count and click count are within their limits.
    fun tiredControl(
        url: String?,
        count: Int,
        clickCount: Int,
        type: String
    ): Boolean {
        val clickKey = getClickKey(url, type)
        val exportKey = getExportKey(url, type)
        // A null url makes both keys empty, so a null URL always reports false.
        if (clickKey == "" || exportKey == "") {
            return false
        }
        val exportCnt =
            HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), exportKey, 0) as Int
        val clickCnt =
            HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), clickKey, 0) as Int
        // Both limits are inclusive: with count 3, a stored exposure count of 3 still passes but 4
        // fails.
        return exportCnt <= count && clickCnt <= clickCount
    }

    fun recordExp(url: String?, type: String) {
        val exportKey = getExportKey(url, type)
        if (exportKey == "") {
            return
        }
        val num =
            HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), exportKey, 0) as Int + 1
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), exportKey, num)
    }

    fun IconBubbleClick(
        url: String?,
        type: String
    ) {
        // Only a null url is skipped here, because a non-null url always gives a non-empty key.
        url?.run {
            val clickKey = getClickKey(url, type)
            val num =
                HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), clickKey, 0) as Int + 1
            HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), clickKey, num)
        }
    }


    private fun getClickKey(
        url: String?,
        type: String
    ): String {
        // makeKey is empty only for a null url; with type "a" the key becomes
        // "lottie_bubble_<hash>_click_a".
        var clickKey = makeKey(url)
        if (!TextUtils.isEmpty(clickKey)) {
            clickKey = clickKey + "_click_" + type
        }
        return clickKey
    }

    private fun getExportKey(
        url: String?,
        type: String
    ): String {
        var exportKey = makeKey(url)
        if (!TextUtils.isEmpty(exportKey)) {
            exportKey = exportKey + "_export_" + type
        }
        return exportKey
    }


    private fun makeKey(url: String?): String {
        return if (url != null) "lottie_bubble_" + BoundItemClickListener.hash(url) else ""
    }


    companion object {
        private var bubbleManager: IconBubbleManager? = null
        @JvmStatic
        fun newInstance(): IconBubbleManager {
            // The check outside the lock skips locking once the instance exists, and the check
            // inside it stops a second construction.
            if (bubbleManager == null) {
                synchronized(IconBubbleManager::class.java) {
                    if (bubbleManager == null) {
                        bubbleManager = IconBubbleManager()
                    }
                }
            }
            return bubbleManager!!
        }
    }
}
