/*
 * Supplies an H5 popup container that tries to reuse a pre-rendered web view for the requested url
 * instead of loading the page again. getWebView asks PreRenderManager for a cached view, rejects
 * it when its offerId differs, falls back to a new AliWebView, and reports the hit and reason
 * through DataTrack. A hit sets mPreRendered, which renderByUrl later reads. With the flag set,
 * renderByUrl skips loadUrl, tells the render listeners at once and clears the flag. onShow
 * additionally posts the cached selected-SKU data to the page.
 */
package com.alibaba.wireless.detail_dx.pop.popwindow

import android.app.Activity
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import android.view.View

import com.alibaba.uniapi.config.ProcessUtils
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow
import com.alibaba.wireless.detail_dx.bizserviceimp.lightorder.LightOrderDataCache
import com.alibaba.wireless.detail_dx.pop.odyacht.PreRenderWebViewManager
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.alibaba.wireless.zenlarex.web.AliWebView

import java.util.HashMap

class ODH5PreRenderContainer(activity: Activity, popupWindow: CTPopupWindow, url: String?) : ODH5PopupContainer(activity, popupWindow, url) {

    /**
     * Set only when getWebView returns a PreRenderWebView, and cleared by renderByUrl once it has
     * reported success for that view.
     */
    private var mPreRendered = false

    companion object {
        const val TAG = "ODH5PreRenderContainer"
        const val TYPE = "OD_PRE_RENDER_H5"
    }

    override fun getType(): String {
        return TYPE
    }

    override fun renderByUrl(url: String) {
        mUrl = url
        // Tags the view with the popup's show time, whether or not the page is loaded here.
        getMWebView()?.setTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG, mPopupWindow.startShowTimeStamp)
        // A pre-rendered page is already loaded, so listeners get success at once; clearing the
        // flag makes any later call load normally.
        if (!mPreRendered) {
            getMWebView()?.loadUrl(url)
        } else {
            for (listener in mRenderListenerList) {
                listener.renderSuccess(getMWebView() as View)
            }
            mPreRendered = false
        }
    }

    override fun onShow() {
        super.onShow()
        postSelectedSkuData()
    }

    override fun getWebView(): AliWebView {
        var aliWebView: AliWebView? = null
        // Tracking fields collected for the ODPreRenderResult event: offerId when present, reason
        // on a miss, and hit as "1" or "0".
        val result = HashMap<String, String>()
        val queryParam = ODUrlUtils.getQueryParam(mUrl, "offerId")
        queryParam?.let {
            result["offerId"] = it
        }
        // Without UC support no lookup happens, so the result is always a new AliWebView with
        // reason "fail".
        if (WVCore.getInstance().isUCSupport) {
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    aliWebView = PreRenderManager.getInstance().getPreRender(mUrl, mActivity)
                    // Drops a cached view whose offerId differs from the requested one. A
                    // missing offerId on both sides counts as a match.
                    if (aliWebView != null && queryParam != ODUrlUtils.getQueryParam(aliWebView?.url, "offerId")) {
                        result["reason"] = "notMatch"
                        aliWebView = null
                    }
                }
            } catch (e: Exception) {
                // A lookup error is only logged; the view falls through to the new-AliWebView
                // branch.
                Log.e(TAG, e.message)
            }
            if (!ProcessUtils.isMainProcess(mActivity)) {
                WVUCWebView.setBizCode(type)
            }

        }

        // A cached view that is not a PreRenderWebView is also replaced by a new AliWebView.
        if (aliWebView is PreRenderWebView) {
            (aliWebView as PreRenderWebView).setOuterContext(mActivity)
            mPreRendered = true
            result["hit"] = "1"
        } else {
            aliWebView = AliWebView(mActivity)
            // Keeps an earlier "notMatch"; only a miss with no reason yet is recorded as "fail".
            result.getOrPut("reason") { "fail" }
            result["hit"] = "0"
        }
        DataTrack.getInstance().customEvent("", "ODPreRenderResult", result)
        return aliWebView
    }

    private fun postSelectedSkuData() {
        val postData = LightOrderDataCache.getSelectedSkuData(ODUrlUtils.getQueryParam(mUrl, "offerId"))
        // The last argument is the negation of mPreRendered at the time onShow runs.
        PreRenderWebViewManager.postDataToWebView("onLightOfferOrderSkuData", postData, getMWebView(), !mPreRendered)
    }
}
