/*
 * Reads image-search tuning values from the image_search_base_config group of Orange remote
 * config, each with its own fallback when the returned string is empty. Every getter queries
 * OrangeConfig again on each call, so results can change while the app runs.
 */
package com.alibaba.wireless.divine_imagesearch.util

import android.text.TextUtils

import com.taobao.orange.OrangeConfig

object ImageWholeLineOptExp {
    private val padding:Float = 6f
    /**
     * 瀑布流布局间距
     */
    fun getSearchGridPadding(): Float {
        val config = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "searchGridStylePadding",
            ""
        )
        if (TextUtils.isEmpty(config)) {
            return padding
        }
        // A non-numeric value makes toFloat throw NumberFormatException, and an empty one falls
        // back to 6.
        return config.toFloat()
    }

    /**
     * 结果页底部问题收集配置，web问卷链接
     */
    fun getImageSearchResultBottomQuizUrl(): String {
        val config = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "imageSearchResultPageBottomQuizUrl",
            "https://survey.example/apps/feedback/form01"
        )
        if (TextUtils.isEmpty(config)) {
            return "https://survey.example/apps/feedback/form01"
        }
        return config
    }

    /**
     * 是否开启快速图搜
     */
    fun getQuickImageSearchEnable(): Boolean {
        val config = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "isQuickImageSearch",
            "true"
        )
        if (TextUtils.isEmpty(config)) {
            return true
        }
        // toBoolean is true only for "true" in any letter case, so any other non-empty text turns
        // quick search off.
        return config.toBoolean()
    }

    /**
     *是否开启高内存优化
     */
    fun getImageLruOptEnable(): Boolean {
        val config = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "ImageLruOptEnable",
            "true"
        )
        // Empty returns false here, unlike the quick search getter, which returns true for empty.
        if (TextUtils.isEmpty(config)) {
            return false
        }
        return config.toBoolean()
    }

    /**
     * 图搜推送是否打开
     */
    fun getPriceRadarNotificationExpEnable(): Boolean {
        val config = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "priceRadarNotificationEnable",
            "true"
        )
        // Same rule as the memory option: empty means off, and only a case-insensitive "true"
        // turns notifications on.
        if (TextUtils.isEmpty(config)) {
            return false
        }
        return config.toBoolean()

    }

}
