/*
 * Looks up a pre-rendered web view for a url and reports the outcome as a custom tracking event;
 * it also posts JSON events into a web view's page. The lookup runs only when the UC kernel is
 * supported, and a cached view is dropped unless its url's offerId query parameter equals the
 * requested one. The event map carries offerId, hit "1" or "0" and, on a miss, a reason.
 * postDataToWebView sends its event at once or 500 ms later through Handler_.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.content.Context
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.uniapi.config.ProcessUtils
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.alibaba.wireless.zenlarex.web.AliWebView

object PreRenderWebViewManager {
    @JvmStatic
    fun getPreRenderedWebView(context: Context, url: String): AliWebView? {
        var webView: AliWebView? = null
        // Event parameters; offerId is left out when the url has none.
        val map = HashMap<String, String>()
        //判断offerId是否匹配
        val offerId = ODUrlUtils.getQueryParam(url, "offerId")
        if (offerId != null) {
            map["offerId"] = offerId
        }
        //UC内核可用时才复用预渲染WebView
        if (WVCore.getInstance().isUCSupport) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    webView = H5SkuPreRenderManager.getInstance().getPreRender(url, context)
                    run {
                        // Example: a request with offerId=1 and a cached view with offerId=2 drops
                        // the view with reason "notMatch"; two missing offerIds compare equal, so
                        // that view is kept.
                        if (webView != null && offerId != ODUrlUtils.getQueryParam(webView?.url, "offerId")) {
                            webView = null
                            map["reason"] = "notMatch"
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed lookup is only logged, and reporting still goes ahead.
                Log.e(ODH5PreRenderPageContainer.TAG, e.message)
            }

            if (!ProcessUtils.isMainProcess(context)) {
                WVUCWebView.setBizCode("OD_H5")
            }
        }
        // Any non-PreRenderWebView, null included, is reported as a miss; an earlier "notMatch"
        // reason is kept, otherwise the reason is "fail".
        if (webView !is PreRenderWebView) {
            map.getOrPut("reason") { "fail" }
            map["hit"] = "0"
        } else {
            val preRenderWebView = webView as PreRenderWebView
            // Only a real PreRenderWebView is handed the caller's context and counted as a hit.
            preRenderWebView.setOuterContext(context)
            map["hit"] = "1"
        }
        // Committed on every call, including when UC is unsupported, which reports reason "fail".
        DetailUTHelper.commitCustomEvent(context, "ODPreRenderResult", map)
        // A non-null view that is not a PreRenderWebView is still returned, though it is reported
        // as a miss.
        return webView
    }

    @JvmStatic
    fun postDataToWebView(eventName: String, jsonData: JSONObject?, webView: AliWebView?, needDelay: Boolean) {
        //需要给页面传入一些数据
        if (!ODJSONUtil.isNotEmpty(jsonData)) {
            return
        }
        if (webView == null) {
            return
        }
        val function: () -> Unit = {
            WVStandardEventCenter.postNotificationToJS(webView, eventName,
                    jsonData?.toString() ?: "{}")
        }

        // With needDelay, the captured view receives the event 500 ms later on Handler_.
        if (needDelay) {
            Handler_.getInstance().postDelayed({
                function.invoke()
            }, 500L)
        } else {
            function.invoke()
        }
    }
}
