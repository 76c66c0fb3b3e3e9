/*
 * Shows the quick-order SKU panel as a pre-rendered H5 popup and ties the page's lifecycle to page
 * tracking and EventBus events. onStart keeps the activity and posts a QuickOrderEvent. onShow
 * moves tracking from the offer detail page to this popup. onDismiss reverses that and drops the
 * activity, so it relies on onStart having run first. A custom web client passes page start,
 * finish and error to the base container, and a string tag on the WebView makes each render report
 * an error only once. postDataOnShow pushes the cached data for the offer into the page after a
 * delay.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.taobao.windvane.standardmodal.WVStandardEventCenter

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.actwindow.view.MWebViewClient
import com.alibaba.wireless.detail_dx.event.QuickOrderEvent
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.ut.ODPageTracker
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.Handler_
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView

import de.greenrobot.event.EventBus

/**
 * 快速下单作为自定义的弹窗实现
 */
@SuppressLint("HandlerLeak")
class QuickOrderSkuContainer(url: String, handler: Handler?, config: PopWindowConfig?) :
    ODH5PreRenderPageContainer(url, handler, config) {

    /**
     * View tag key under which the WebView holds "true" or "false", recording whether a load error
     * was already handled for the current render.
     */
    private val errorWvTagKey = 710446907

    /**
     * Set in onStart and cleared in onDismiss; the tracking checks in onShow and onDismiss read
     * it.
     */
    private var mActivity: Activity? = null

    override fun onStart(activity: Activity?) {
        super.onStart(activity)
        mActivity = activity
        EventBus.getDefault().post(QuickOrderEvent(2333))
    }

    override fun renderContent() {
        super.renderContent()
        // Resets the error flag so a new render can report a load error again; onReceivedError
        // reads this tag.
        mWebView?.setTag(errorWvTagKey, "false")
    }

    override fun onShow() {
        super.onShow()
        // Only on the offer detail activity: ends that page's tracking so the popup is counted as
        // its own page while it is visible.
        if (ODPageTracker.isOfferDetailActivity(mActivity)) {
            DataTrack.getInstance().pageLeave(mActivity)
        }
        DataTrack.getInstance().pageEnter(this, "quickOrderSku")
        SpmDataCenter.getInstance().addSpm("Page_quickOrderSku", "a262eq.8239380/quick_order_sku.0.0", "custom", "page")
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().post(QuickOrderEvent(2334))
        DataTrack.getInstance().pageLeave(this)
        // Restores the offer detail tracking that onShow suspended, after the popup's own
        // pageLeave, so the two pages never overlap.
        if (ODPageTracker.isOfferDetailActivity(mActivity)) {
            DataTrack.getInstance().pageEnter(mActivity, "OfferDetail")
        }
        mActivity = null
    }

    override fun postDataOnShow() {
        val container = this
        // Runs 500 ms later and reads offerId from the current URL. If the WebView is gone or
        // nothing is cached for that offer, nothing is sent. For example, with offerId=123 the
        // cached data for 123 goes to the page as JSON under onSkuDataUpdate.
        Handler_.getInstance().postDelayed(Runnable {
            val offerId = ODUrlUtils.getQueryParam(container.mUrl, "offerId")
            val cacheData = PageDataCache.getInstance().getPageData(offerId)
            if (container.mWebView != null && cacheData != null) {
                WVStandardEventCenter.postNotificationToJS(container.mWebView, "onSkuDataUpdate", JSON.toJSONString(cacheData))
            }
        }, 500L)
    }

    override fun getMWebClient(context: Context?): MWebViewClient? {
        return object : MWebViewClient(context) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Hands the WebView to the base container as soon as loading starts, before the
                // page finishes.
                addRealContentView(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                createAndAttachContentLayout()
                // Sends message 1 to the base container's handler only after the content layout is
                // attached; mHandler must be non-null here.
                mHandler!!.sendEmptyMessage(1)
            }

            override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                val tag = webView?.getTag(errorWvTagKey)
                // A repeat error in the same render returns here, so message 2, the event and the
                // report below happen at most once until renderContent resets the tag.
                if ("true" == tag?.toString()) {
                    return
                }
                webView?.setTag(errorWvTagKey, "true")
                mHandler!!.sendEmptyMessage(2)
                EventBus.getDefault().post(QuickOrderEvent(2335))
                // 打点
                val errorCode = webResourceError?.errorCode?.toString() ?: ""
                val errorMsg = webResourceError?.description?.toString() ?: ""
                DetailUTHelper.commitCustomEvent(context, "QuickOrderRenderError", mapOf("errorCode" to errorCode, "errorMessage" to errorMsg))
            }
        }

    }


    companion object {
        const val TAG = "QuickOrderSkuContainer"
        const val TYPE = "QUICK_ORDER_SKU"
    }

}
