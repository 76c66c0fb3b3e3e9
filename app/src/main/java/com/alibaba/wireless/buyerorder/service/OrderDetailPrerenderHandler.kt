/*
 * Answers the WindVane "getRenderUrl" call with the "URL" extra of the hosting Activity's intent.
 * It does so only when the calling web view shows the order-detail page and that extra is also an
 * order-detail URL with an all-digit orderId. Any other outcome is reported as a URL_INVALID error
 * through the callback.
 */
package com.alibaba.wireless.buyerorder.service

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
import com.alibaba.wireless.zenlarex.web.AliWebView

class OrderDetailPrerenderHandler : BaseAliWvApiPlugin() {

    companion object {
        private const val ACTION_GET_RENDER_URL = "getRenderUrl"
        private const val ORDER_DETAIL_PATH = "/app/ctf-page/order-detail/index.html"
        private val ORDER_ID_PATTERN = Regex("\\d+")
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. It stops when a context is not a
     * wrapper or wraps itself, which prevents an endless loop.
     */
    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) {
                return current
            }
            if (current !is ContextWrapper || current.baseContext === current) {
                break
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * Requires https, one of the two hosts (compared case-insensitively) and an exact path match;
     * the query and fragment are not checked. Non-hierarchical URIs such as mailto: are rejected
     * first.
     */
    private fun isOrderDetailPage(rawUrl: String?): Boolean {
        if (rawUrl.isNullOrBlank()) {
            return false
        }

        val uri = Uri.parse(rawUrl)
        if (!uri.isHierarchical) {
            return false
        }

        val host = uri.host
        val isSecureOrderDetailHost = uri.scheme.equals("https", ignoreCase = true) &&
            (host.equals("web.shop.example", ignoreCase = true) || host.equals("staging.shop.example", ignoreCase = true))
        return isSecureOrderDetailHost && uri.path == ORDER_DETAIL_PATH
    }

    private fun validateOrderDetailUrl(rawUrl: String?): String? {
        if (!isOrderDetailPage(rawUrl)) {
            return null
        }

        val orderId = Uri.parse(rawUrl).getQueryParameter("orderId")
        // The orderId must consist of digits only, so orderId=123 passes while 12a or a missing
        // orderId yields null. A passing URL is returned unchanged.
        return rawUrl.takeIf { orderId != null && ORDER_ID_PATTERN.matches(orderId) }
    }

    override fun execute(
        action: String?,
        params: String?,
        wvCallBackContext: WVCallBackContext?,
    ): Boolean {
        // Returning false tells the bridge this plugin does not handle other actions.
        if (action != ACTION_GET_RENDER_URL) {
            return false
        }

        val wvCurrentPageWebView = wvCallBackContext?.webview as? AliWebView

        // Falls back to the plugin's own context when the web view is missing or its context has
        // no Activity.
        val currentActivity = findActivity(wvCurrentPageWebView?.currentContext)
            ?: findActivity(mContext)

        // Both checks must pass: the page currently shown and the intent URL are validated
        // separately.
        val renderUrl = if (isOrderDetailPage(wvCurrentPageWebView?.url)) {
            validateOrderDetailUrl(currentActivity?.intent?.getStringExtra("URL"))
        } else {
            null
        }

        JSONObject().apply {
            if (renderUrl.isNullOrEmpty()) {
                put("success", false)
                put("code", "URL_INVALID")
                wvCallBackContext?.error(this.toJSONString())
            } else {
                put("success", true)
                put("url", renderUrl)
                put("source", "native")
                wvCallBackContext?.success(this.toJSONString())
            }
        }
        // Returns true even when an error callback was sent, because the action was recognised.
        return true
    }
}
