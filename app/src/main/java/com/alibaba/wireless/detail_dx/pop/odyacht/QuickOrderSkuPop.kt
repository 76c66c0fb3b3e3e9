/*
 * Shows a quick-order SKU page as a popup, using the prerender container's preloaded web view. Its
 * private web client adds the web view as content when a page starts, builds the content layout
 * and messages the container's handler when the page finishes, and reports main-frame load errors.
 * An error is reported only once per render, tracked by a view tag that renderContent resets.
 * Showing, starting and dismissing the popup post a QuickOrderEvent on the EventBus, and showing
 * and dismissing also record page enter and leave.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import com.alibaba.wireless.detail_dx.event.QuickOrderEvent
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView
import de.greenrobot.event.EventBus
import app.webview2.PreloadWebView

internal class QuickOrderSkuPop(
    url: String, handler: Handler?, config: PopWindowConfig?
) : ODPreRenderPageContainer(url, handler, config) {

    // View tag key marking whether a load error has already been reported
    @JvmField
    val ERROR_TAG_KEY = 710446907

    /**
     * Returns a client bound to this pop, so the web view's page callbacks can drive the
     * container's layout and handler.
     */
    override fun createWebViewClient(context: Context?): PreloadWebView {
        return QuickOrderWebViewClient(context, this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().post(QuickOrderEvent())
        DataTrack.getInstance().pageLeave(this)
    }

    override fun onShow() {
        super.onShow()
        DataTrack.getInstance().pageEnter(this, "quickOrderSku")
        SpmDataCenter.getInstance().addSpm(
            "Page_quickOrderSku", "a262eq.8239380/quick_order_sku.0.0", "custom", "page"
        )
    }

    override fun onStart(activity: Activity?) {
        super.onStart(activity)
        EventBus.getDefault().post(QuickOrderEvent())
    }

    override fun renderContent() {
        super.renderContent()
        // Resetting the tag on each render allows a later failed load to be reported again.
        webView?.setTag(ERROR_TAG_KEY, "false")
    }

    override fun dispatchOfferData() {
        // do nothing
    }

    private class QuickOrderWebViewClient(
        private val context: Context?,
        private val pop: QuickOrderSkuPop
    ) : PreloadWebView(context) {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The content layout is built only after the page has loaded, and the handler is
            // notified after that.
            pop.createAndAttachContentLayout()
            pop.mHandler.sendEmptyMessage(1)
        }

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            pop.addRealContentView(view)
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Failed sub-resources are ignored. A null request fails this check, so it is treated
            // as a main-frame error.
            if (request?.isForMainFrame == false) {
                return
            }

            // The tag is compared as a string, so a missing tag (null) counts as not yet reported.
            val errorOccurred = view?.getTag(pop.ERROR_TAG_KEY)
            if ("true" == errorOccurred?.toString()) {
                return
            }

            view?.setTag(pop.ERROR_TAG_KEY, "true")
            pop.mHandler.sendEmptyMessage(2)

            EventBus.getDefault().post(QuickOrderEvent())

            // A missing error yields empty strings, so the custom event always carries both keys.
            val err = "errorCode" to (error?.errorCode?.toString() ?: "")
            val errMsg = "errorMessage" to (error?.description?.toString() ?: "")
            DetailUTHelper.commitCustomEvent(context, "QuickOrderRenderError", mapOf(err, errMsg))
        }

    }
}
