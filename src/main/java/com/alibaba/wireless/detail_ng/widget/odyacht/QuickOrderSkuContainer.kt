/*
 * Hosts the quick-order SKU web page as a pre-rendered H5 pop window on the detail page and
 * reports its lifecycle to the detail context's EventBus. onStart stores the activity and posts
 * QuickOrderEvent 2333, while onDismiss posts 2334 and then drops the activity. The custom web
 * client posts 2335 on the first load error after each renderContent. When the detail data names
 * no h5CommonSkuUrl, postDataOnShow pushes the detail data to the page's JavaScript after a delay.
 * Every method first offers its call to the shared `$surgeonFlag` ISurgeon and skips its own body
 * when that call is handled.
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
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.actwindow.view.MWebViewClient
import com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder.QuickOrderEvent
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.util.Handler_
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView
import de.greenrobot.event.EventBus

class QuickOrderSkuContainer(url: String, handler: Handler?, config: PopWindowConfig?) : ODH5PreRenderPageContainer(url, handler, config) {
    /**
     * Set in onStart and cleared in onDismiss. The event bus lookup, the SKU-type check and the
     * delayed data push all read it, so outside that window they find no activity.
     */
    private var mActivity: Activity? = null

    // web view tag key marking whether a load error has already been reported
    private val errorWvTagKey = 710446907

    override fun onStart(activity: Activity) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, activity))
            return
        }
        super.onStart(activity)
        mActivity = activity
        // Looks the bus up from the activity just stored; with no DetailContextProvider behind it,
        // the event is not posted at all.
        getDetailContextEventBus(activity)?.post(QuickOrderEvent(2333))
    }

    override fun renderContent() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        super.renderContent()
        // Resets the web view's error flag so that the first error of this new render is reported
        // again by onReceivedError.
        mWebView?.setTag(errorWvTagKey, "false")
    }

    override fun onShow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        super.onShow()
    }

    override fun onDismiss() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        super.onDismiss()
        // Posted before mActivity is cleared because the bus is found through the activity;
        // swapping the two lines would drop the event.
        getDetailContextEventBus(mActivity)?.post(QuickOrderEvent(2334))
        mActivity = null
    }

    private fun getDetailContextEventBus(context: Context?): EventBus? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, context)) as EventBus?
        }
        // Checks the wrapped base context first, so a wrapper whose base context provides the
        // detail context resolves through it. Otherwise the context itself must be the provider,
        // and anything else, including null, yields null.
        return if (context is ContextWrapper && context.baseContext is DetailContextProvider) {
            val baseContext: Context = context.baseContext
            (baseContext as DetailContextProvider).detailContext?.eventBus
        } else {
            if (context is DetailContextProvider) context.detailContext?.eventBus else null
        }
    }

    override fun postDataOnShow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        // Skipped when the detail data names an h5CommonSkuUrl. The push runs on Handler_ after
        // 500 ms and reads mActivity only then, so a dismiss in between leaves it null and the
        // page receives only resultUrl.
        if (!ish5CommonSku()) {
            Handler_.getInstance().postDelayed({
                // The delayed body has its own delegation id "9", separate from the id "6" checked
                // when postDataOnShow is called.
                val surgeon1 = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon1, "9")) {
                    surgeon1!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
                    return@postDelayed
                }
                ODUrlUtils.getQueryParam(mUrl, "offerId")
                var detailObject: JSONObject? = null
                if (mActivity is DetailContextProvider) {
                    val detailContext: DetailContext? = (mActivity as DetailContextProvider).detailContext
                    detailObject = detailContext?.detailData
                }

                // Falls back to an empty object so the page still gets a payload; with no detail
                // context, the JSON sent is just {"resultUrl": mUrl}.
                if (detailObject == null) {
                    detailObject = JSONObject()
                }
                // The key is written into the object that detailData returned, not into a fresh
                // object.
                detailObject["resultUrl"] = mUrl
                if (mWebView != null) {
                    // Sent only while the web view exists, under the JS event name
                    // onSkuDataUpdate, carrying the serialised detail data.
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onSkuDataUpdate", JSON.toJSONString(detailObject))
                }

            }, 500L)
        }
    }

    override fun getMWebClient(context: Context): MWebViewClient {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, context)) as MWebViewClient
        }
        return object : MWebViewClient(context) {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Adds the web view as the real content as soon as loading starts, before the page
                // has finished.
                addRealContentView(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                createAndAttachContentLayout()
                // When the config does not show the window immediately, message 1 goes to mHandler
                // once the page has loaded.
                if (!mConfig.isShowNow) {
                    mHandler.sendEmptyMessage(1)
                }
            }

            override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                // The tag holds "true" once an error has been reported. A missing tag, or the
                // "false" set by renderContent, lets the report through, so repeated
                // onReceivedError calls within one render produce a single report.
                val errorStr = webView?.getTag(errorWvTagKey)?.toString()
                if ("true" == errorStr) {
                    return
                }
                webView?.setTag(errorWvTagKey, "true")
                mHandler.sendEmptyMessage(2)
                getDetailContextEventBus(mActivity)?.post(QuickOrderEvent(2335))
                // Missing error details become empty strings, so the tracking map never holds
                // null.
                val errorCode = webResourceError?.errorCode?.toString() ?: ""
                val msg = webResourceError?.description?.toString() ?: ""

                DetailUTHelper.commitCustomEvent(context, "QuickOrderRenderError", mapOf(
                    "errorCode" to errorCode,
                    "errorMessage" to msg
                ))
            }
        }
    }


    /**
     * True only when the activity provides a detail context whose detailData.globalData has a
     * non-empty h5CommonSkuUrl; a missing level anywhere along that chain gives false.
     */
    private fun ish5CommonSku(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as Boolean
        }
        var result = false
        if (mActivity is DetailContextProvider) {
            val detailContext: DetailContext? = (mActivity as DetailContextProvider).detailContext
            val detailData: JSONObject? = detailContext?.detailData
            val globalData: JSONObject? = detailData?.getJSONObject("globalData")
            result = !TextUtils.isEmpty(globalData?.getString("h5CommonSkuUrl"))
        }
        return result
    }

    companion object {
        const val TAG = "QuickOrderSkuContainer"
        const val TYPE = "QUICK_ORDER_SKU"

        /**
         * Shared by all instances: one ISurgeon, when set, intercepts the calls of every
         * container.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
