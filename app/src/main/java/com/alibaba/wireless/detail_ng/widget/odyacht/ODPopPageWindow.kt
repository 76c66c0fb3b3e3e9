/*
 * Wraps a PopPageWindow that shows a page inside a popup layer page. The window is built lazily on
 * the first read of popupWindow, with buildUrl wrapping the given URL and ODPageContainerFactory
 * as adapter. Because buildUrl reads contentType and showNow at that moment, useQuickOrderSku and
 * enableShowNow only take effect if called before show or the first read of popupWindow. Each
 * method can instead be routed to the companion's surgeonFlag handler when InstrumentAPI.support
 * accepts its key.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.app.Activity
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.popwindow.core.PopPageWindow
import app.url.UrlUtils

class ODPopPageWindow(
    context: Activity,
    url: String
) {
    /**
     * LazyThreadSafetyMode.NONE runs the initializer without locking, so popupWindow must first be
     * read from a single thread.
     */
    val popupWindow: PopPageWindow by lazy(LazyThreadSafetyMode.NONE) {
        val supportState = InstrumentAPI.support(
            surgeonFlag,
            "1"
        )
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this)
            ) as PopPageWindow
        } else {
            PopPageWindow.WindowBuilder(context, buildUrl(url))
                .setPopPageAdapter(ODPageContainerFactory()).create()
        }
    }
    /**
     * Sent as the contentType parameter; stays OD_H5 unless useQuickOrderSku runs.
     */
    private var contentType = "OD_H5"
    private var showNow: Boolean = false

    /**
     * 设置 pop 内容为 快速下单 sku
     */
    fun useQuickOrderSku() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "2")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, "QUICK_ORDER_SKU"))
            return
        }
        contentType = "QUICK_ORDER_SKU"
    }

    fun enableShowNow() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "4")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, true))
            return
        }
        showNow = true
    }

    /**
     * 展示 pop
     */
    fun show() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "7")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
        val supportState2 =
            InstrumentAPI.support(surgeonFlag, "6")
        val window = if (supportState2) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as PopPageWindow
        } else {
            popupWindow
        }
        window.start()
    }

    /**
     * If url without query and fragment already is the layer page, only contentType and showNow
     * are appended; otherwise url becomes the encoded contentUrl parameter of the layer page,
     * together with display settings.
     */
    private fun buildUrl(url: String): String {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "5")
        if (supportState) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, url)) as String
        }
        if (UrlUtils.stripQueryAndFragment(url)?.equals("http://layer.shop.example/index.html") == true) {
            val queryParams = mapOf(
                Pair("contentType", contentType),
                Pair("showNow", showNow.toString())
            )
            // A null result from appendQueryParams falls back to the unchanged url.
            return UrlUtils.appendQueryParams(url, queryParams, true) ?: url
        }

        val queryMap = run {
            val supportState2 =
                InstrumentAPI.support(surgeonFlag, "9")
            if (supportState2) {
                surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, url)) as Map<String, String>
            } else {
                // Only contentType, heightRatio, orientation and height are lifted from the
                // incoming query into the outer URL; the rest stay inside contentUrl.
                UrlUtils.parseQueryMap(url)
                    .filter { it.key == "contentType" || it.key == "heightRatio" || it.key == "orientation" || it.key == "height" }
                    .toMutableMap()
            }
        }

        val fixedQueryParams = mapOf(
            Pair("cornerRadius", "12x12x0x0")
        )

        // Uri.encode percent-encodes the inner URL, cornerRadius included, so it travels as a
        // single value of the outer URL.
        val contentUrl = Uri.encode(UrlUtils.appendQueryParams(url, fixedQueryParams, false))

        // Map plus lets queryMap's entries win, so orientation=fromRight in url replaces
        // fromBottom, and an incoming contentType replaces the field's value.
        val params = (mapOf(
            "contentUrl" to contentUrl,
            "contentType" to contentType,
            "windowMaskColor" to "000000",
            "windowMaskAlpha" to "0.3",
            "orientation" to "fromBottom",
            "showNow" to showNow.toString()
        ) + queryMap).toMutableMap()
        // 0.9 is used only when the incoming URL gave neither heightRatio nor height.
        if (!params.containsKey("heightRatio") && !params.containsKey("height")) {
            params["heightRatio"] = "0.9"
        }
        return UrlUtils.appendQueryParams("http://layer.shop.example/index.html", params, false) ?: url
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun create(context: Activity, url: String): ODPopPageWindow {
            val supportState =
                InstrumentAPI.support(surgeonFlag, "10")
            return if (supportState) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(context, url)) as ODPopPageWindow
            } else {
                ODPopPageWindow(context, url)
            }
        }
    }
}
