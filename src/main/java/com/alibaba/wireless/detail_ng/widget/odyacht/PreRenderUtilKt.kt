/*
 * Tries to reuse a web view that an earlier page pre-rendered for the same offer, and records
 * whether the attempt hit. A cached view is accepted only when the offer ID in its URL equals the
 * one in the requested URL. Each outcome adds a hit flag and, on a miss, a reason to a parameter
 * map that is sent as one tracking event.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.content.Context
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils

import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.alibaba.wireless.zenlarex.web.AliWebView

import app.track.OfferDetailTracker
import app.url.UrlUtils
import logging.AppLog
import bizcheck.WebViewBizCheck

import java.util.HashMap

object PreRenderUtil {

    /**
     * 是否命中上一个页面中的 prerender
     */
    @JvmStatic
    fun obtainPreRenderView(context: Context, url: String): AliWebView? {
        val params = HashMap<String, String>()
        val offerId = UrlUtils.getOfferId(url)
        if (offerId != null) {
            params["offerId"] = offerId
        }
        var webView: PreRenderWebView? = null
        if (WVCore.getInstance().isUCSupport) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    webView = PreRenderFactory.getInstance().obtainView(context, url, null)
                    // For example, a request for offer 123 that returns a cached view whose URL
                    // gives offer 456 is dropped with reason "notMatch".
                    if (webView != null && offerId != UrlUtils.getOfferId(webView?.url)) {
                        params["reason"] = "notMatch"
                        webView = null
                    }
                }
            } catch (t: Exception) {
                // The exception is logged and swallowed, so the method still tracks the result and
                // returns it.
                AppLog.errorText("ODH5PreRenderContainer", t.message)
            }
            // Sets the business code only when the check fails, and only on the UC-supported path.
            if (!WebViewBizCheck.check(context)) {
                WVUCWebView.setBizCode("OD_H5")
            }
        }

        if (webView != null) {
            // On a hit, the cached view is re-bound to the caller's context before being returned.
            webView.setOuterContext(context)
            params["hit"] = "1"
        } else {
            // An earlier "notMatch" reason is kept; any other miss is reported as "fail".
            params.getOrPut("reason") { "fail" }
            params["hit"] = "0"
        }
        OfferDetailTracker.trackCustomEvent(context, "ODPreRenderResult", params)
        return webView
    }
}
