/*
 * Hosts a pre-rendered web page in a pop window inside the offer detail screen and links it to the
 * detail page's event bus. onStart keeps a weak reference to the activity and posts event 2333;
 * onDismiss posts 2334. A custom web view client attaches the content view when loading starts,
 * then builds the layout and sends handler message 1 when loading ends, unless the window is shown
 * manually. A main-frame load error sends message 2 and posts event 2335. Each render can report
 * only one such error, which is tracked by a view tag. notifyShown pushes the detail model to the
 * page's JavaScript after a delay, unless the model already carries an SKU page URL.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Handler
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder.QuickOrderEvent
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.util.Handler_
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView

import de.greenrobot.event.EventBus

import app.track.OfferDetailTracker
import app.url.UrlUtils
import app.webview2.PreloadWebView

import java.lang.ref.WeakReference

class OdYachtPopWindow(url: String, handler: Handler?, config: PopWindowConfig?) :
    ODPreRenderPageContainer(url, handler, config) {

    /**
     * Weak so the window does not keep the activity alive; every reader goes through get() and
     * handles a cleared reference as null.
     */
    var activityRef: WeakReference<Activity?>? = null
    /**
     * View-tag key that holds the string "true" once a main-frame load error has been handled for
     * the current render, and "false" otherwise.
     */
    val tagKey = 710446907

    override fun createWebViewClient(context: Context?): PreloadWebView = OdYachtWebViewClient(context, this)

    override fun notifyShown() {
        val activity = activityRef?.get()
        var isRequested = false
        // isRequested becomes true only when the activity's detail model has a non-empty
        // globalData.h5CommonSkuUrl; in that case no data is pushed to JavaScript.
        if (activity is DetailContextProvider) {
            val detailContext = activity.detailContext
            val model = detailContext?.model
            if (detailContext != null && model != null) {
                val globalData = model.getJSONObject("globalData")
                val h5CommonSkuUrl = globalData?.getString("h5CommonSkuUrl")
                isRequested = !TextUtils.isEmpty(h5CommonSkuUrl)
            }
        }
        if (!isRequested) {
            // 延迟500ms后通知页面sku数据更新
            Handler_.getHandler().postDelayed({
                UrlUtils.getOfferId(mUrl)
                // The activity is read again when the delayed task runs because it may be gone
                // after 500 ms. The model is copied into a new object, or an empty one is used, so
                // adding resultUrl leaves the shared model unchanged.
                val data: JSONObject = (activityRef?.get() as? DetailContextProvider)?.detailContext?.model?.let { JSONObject(it) } ?: JSONObject()
                data["resultUrl"] = mUrl
                webView?.let {
                    WVStandardEventCenter.postNotificationToJS(it, "onSkuDataUpdate", JSON.toJSONString(data))
                }
            }, 500)
        }
    }

    /**
     * Accepts either the detail provider itself or a ContextWrapper whose base context is the
     * provider; any other context yields null, and callers then skip posting.
     */
    fun findEventBus(context: Context?): EventBus? {
        if (context is ContextWrapper && context.baseContext is DetailContextProvider) {
            return (context.baseContext as DetailContextProvider).detailContext?.eventBus
        }
        return (context as? DetailContextProvider)?.detailContext?.eventBus
    }

    override fun onDismiss() {
        super.onDismiss()
        val eventBus = findEventBus(activityRef?.get())
        eventBus?.post(QuickOrderEvent(2334))
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onStart(activity: Activity?) {
        super.onStart(activity)
        activityRef = WeakReference(activity)
        val eventBus = findEventBus(activity)
        eventBus?.post(QuickOrderEvent(2333))
    }

    override fun renderContent() {
        super.renderContent()
        // Resets the error marker on every render so that a fresh load can report its own error
        // once.
        webView?.setTag(tagKey, "false")
    }

    private class OdYachtWebViewClient(private val context: Context?, private val popWindow: OdYachtPopWindow) : PreloadWebView(context) {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            popWindow.createAndAttachContentLayout()
            // With manual show, message 1 is not sent and the window waits for an explicit show.
            if (!popWindow.mConfig.isManualShow()) {
                popWindow.mHandler.sendEmptyMessage(1)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, p2: Bitmap?) {
            super.onPageStarted(view, url, p2)
            popWindow.addRealContentView(view)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Sub-resource errors are ignored. A null request still goes on, because null == false
            // evaluates to false.
            if (request?.isForMainFrame == false) {
                return
            }
            //错误已处理过
            if (view?.getTag(popWindow.tagKey)?.toString() == "true") {
                return
            }
            // The view is marked before reporting, so repeated main-frame errors in one render
            // send message 2, the event and the tracking only once.
            view?.setTag(popWindow.tagKey, "true")
            popWindow.mHandler.sendEmptyMessage(2)
            val eventBus = popWindow.findEventBus(popWindow.activityRef?.get())
            eventBus?.post(QuickOrderEvent(2335))
            OfferDetailTracker.trackCustomEvent(context, "QuickOrderRenderError", mutableMapOf("errorCode" to (error?.errorCode?.toString() ?: ""), "errorMessage" to (error?.description?.toString() ?: "")))
        }
    }
}
