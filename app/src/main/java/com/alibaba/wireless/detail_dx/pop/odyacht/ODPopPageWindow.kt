/*
 * Wraps a PopPageWindow whose page url is derived from the given url by buildUrl. The window is
 * created lazily, so contentType and showNow are read only on first access to popupWindow, which
 * normally happens in show().
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.app.Activity
import android.net.Uri
import com.alibaba.wireless.popwindow.core.PopPageWindow
import urlutil.MarqueeAdapter2

class ODPopPageWindow(activity: Activity, url: String) {
    // Set before the window is first shown: both go into the popup page url.
    var contentType = "OD_H5"
    var showNow = true

    /**
     * NONE mode does no synchronisation, so first access must happen on a single thread.
     */
    val popupWindow by lazy(mode = LazyThreadSafetyMode.NONE) {
        PopPageWindow.WindowBuilder(activity, buildUrl(url))
            .setPopPageAdapter(ODPopContainerFactory()).create()
    }

    /**
     * If the url already points at the popup page, only contentType and showNow are appended.
     * Otherwise the url is encoded into the contentUrl parameter of the popup page, along with
     * default mask and orientation parameters.
     */
    private fun buildUrl(url: String): String {
        if (MarqueeAdapter2.getBaseUrl(url) == "http://popups.shop.example/index.html") {
            val paramsToAdd = mapOf(
                "contentType" to contentType,
                "showNow" to showNow.toString()
            )
            return MarqueeAdapter2.appendParams(url, paramsToAdd, true) ?: url
        } else {
            val urlParams = MarqueeAdapter2.getQueryParams(url)
            val filteredUrlParams = urlParams.filterKeys { it in listOf(
                // params carried over from the content url
                "contentType", "heightRatio", "orientation", "height") }.toMap()
            val encodedUrl = Uri.encode(MarqueeAdapter2.appendParams(
                url, mapOf("cornerRadius" to "12x12x12x12"),
                false
            ))

            val empiricalParams = mutableMapOf(
                "contentUrl" to encodedUrl,
                "contentType" to contentType,
                "windowMaskColor" to "000000",
                "windowMaskAlpha" to "0.3",
                "orientation" to "fromBottom",
                "showNow" to showNow.toString()
            )
            // Whitelisted parameters from the content url override the defaults. For example,
            // orientation=fromRight plus height=500 keeps fromRight and skips the default
            // heightRatio.
            empiricalParams.putAll(filteredUrlParams)

            if (!empiricalParams.containsKey("heightRatio") && !empiricalParams.containsKey("height")) {
                // default to set value
                empiricalParams["heightRatio"] = "0.9"
            }

            // Falls back to the unmodified url when appendParams returns null.
            return MarqueeAdapter2.appendParams(
                "http://popups.shop.example/index.html", empiricalParams,
                false
            ) ?: url
        }
    }

    fun show() {
        popupWindow.start()
    }

    companion object {
        @JvmStatic
        fun createInstance(activity: Activity, url: String): ODPopPageWindow {
            return ODPopPageWindow(activity, url)
        }
    }
}
