/*
 * Supplies pre-rendered web views to the popup containers and pushes JSON events into their pages.
 * getPreRenderedWebView asks PreRenderManager for a view of the given URL and rejects it if its
 * offerId differs. It also reports every lookup as a custom tracking event carrying the hit flag,
 * the offerId and any miss reason. postDataToWebView sends a named event to the page's JavaScript,
 * optionally after a delay.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.content.Context
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.uniapi.config.ProcessUtils
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.alibaba.wireless.zenlarex.web.AliWebView

object PreRenderWebViewManager {

    @JvmStatic
    fun getPreRenderedWebView(context: Context, url: String): AliWebView? {
        var preRenderWebView: AliWebView? = null
        val params = HashMap<String, String>()
        val offerId = ODUrlUtils.getQueryParam(url, "offerId")
        if (offerId != null)
            params["offerId"] = offerId

        // 是否支持预渲染
        if (WVCore.getInstance().isUCSupport) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    preRenderWebView =
                        PreRenderManager.getInstance().getPreRender(url, context)
                    // Example: a request for offerId=123 that receives a view loaded with
                    // offerId=456 is dropped as "notMatch"; when neither URL has an offerId, the
                    // two nulls compare equal and the view is kept.
                    if (preRenderWebView != null && offerId != ODUrlUtils.getQueryParam(preRenderWebView?.url, "offerId")) {
                        params["reason"] = "notMatch"
                        preRenderWebView = null
                    }
                }
            } catch (e: Exception) {
                Log.e(ODH5PreRenderPageContainer.TAG, e.message)
            }
            if (!ProcessUtils.isMainProcess(context))
                WVUCWebView.setBizCode("OD_H5")
        }
        // Only a PreRenderWebView counts as a hit; on a miss an earlier "notMatch" reason is kept,
        // otherwise the reason becomes "fail".
        if (preRenderWebView is PreRenderWebView) {
            params["hit"] = "1"
            (preRenderWebView as PreRenderWebView).setOuterContext(context)
        } else {
            params.getOrPut("reason") { "fail" }
            params["hit"] = "0"
        }
        DetailUTHelper.commitCustomEvent(context, "ODPreRenderResult", params)

        return preRenderWebView
    }

    @JvmStatic
    fun postDataToWebView(eventName: String, jsonData: JSONObject?, webView: AliWebView?, needDelay: Boolean) {
        if (!ODJSONUtil.isNotEmpty(jsonData) || webView == null)
            return

        val postMsgToH5 = {
            WVStandardEventCenter.postNotificationToJS(webView, eventName, jsonData?.toString() ?: "{}")
        }
        if (needDelay) {
            // 延时发消息
            Handler_.getInstance().postDelayed({
                postMsgToH5.invoke()
            }, 500)
        } else {
            postMsgToH5.invoke()
        }
    }


}
