/*
 * Looks up a pre-rendered web view for a url and keeps it only when its offer id matches the
 * requested one. It reports hit or miss through a custom UT event on every call, then returns the
 * view or null.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.content.Context
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.alibaba.wireless.zenlarex.web.AliWebView
import urlutil.MarqueeAdapter2
import bizcheck.WebViewBizCheck
import java.util.HashMap

object ODPreRenderHelper {
    @JvmStatic
    fun getPreRenderedWebView(context: Context, url: String): AliWebView? {
        var webView: AliWebView? = null
        val argsMap = HashMap<String, String>()
        val offerId: String? = MarqueeAdapter2.getOfferId(url)
        if (offerId != null) argsMap.put("offerId", offerId)
        // Without UC support no lookup happens, so the result is null and the event reports
        // "fail".
        if (WVCore.getInstance().isUCSupport()) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    webView = PreRenderManager2.getInstance().getPreRenderWebView(context, url, null)
                    // Two null offer ids compare equal, so a url with no offerId matches a
                    // pre-rendered page that has none.
                    if (webView != null && offerId != MarqueeAdapter2.getOfferId(webView?.getUrl())) {
                        argsMap.put("reason", "notMatch")
                        webView = null
                    }
                }
            } catch (e: Exception) {
            }

            // The bizCode is set only when the context does not already carry one.
            if (!WebViewBizCheck.hasBizCode(context)) {
                WVUCWebView.setBizCode("OD_H5")
            }
        }
        // Only a PreRenderWebView counts as a hit and is rebound to the caller's context; every
        // call reports the outcome, and a miss keeps an earlier "notMatch" reason, else "fail".
        if (webView is PreRenderWebView) {
            webView.setOuterContext(context)
            argsMap.put("hit", "1")
        } else {
            argsMap.getOrPut("reason") { "fail" }
            argsMap.put("hit", "0")
        }
        DetailUTHelper.commitCustomEvent(context, "ODPreRenderResult", argsMap)
        return webView
    }

    @JvmStatic
    fun sendOfferOrderSkuData(offerOrderSkuData: JSONObject?, webView: AliWebView?, forced: Boolean) {
    }

}
