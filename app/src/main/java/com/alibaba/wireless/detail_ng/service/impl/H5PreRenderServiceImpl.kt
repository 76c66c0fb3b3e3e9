/*
 * Starts and tears down H5 pre-rendering of a detail page's web content through the shared
 * H5SkuWebViewHolder. scheduleRender first clears any earlier pre-render for the same url, then
 * builds a task that calls startPreRender and runs it at once on the calling thread.
 * clearPreRender destroys the web views cached under the camel-cased url and drops that key from
 * the holder's pre-render set. startPreRender goes ahead only for a detail page that is not
 * finishing and whose context is not yet initialized, and it reports the holder's result through
 * StartResultCallback.
 */
package com.alibaba.wireless.detail_ng.service.impl

import android.app.Activity
import android.content.Context
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.widget.odyacht.H5SkuWebViewHolder
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.util.CamelCaseUtil
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView
import com.taobao.application.common.a_2

class H5PreRenderServiceImpl {

    /**
     * Holds the last task built by scheduleRender. clearPreRender removes it from the main handler
     * and resets it to null.
     */
    var renderTask: Runnable? = null

    interface StartResultCallback {
        fun onResult(isSuccess: Boolean, url: String)
    }

    fun scheduleRender(
        detailActivity: DetailActivity,
        url: String,
        callback: StartResultCallback?
    ) {
        // Extra attributes passed to the holder's preRender. This path always sends
        // preloadResident as false.
        val bt = mapOf("preloadResident" to "false")
        // Clearing first means no earlier web view for the same url stays cached once the new
        // pre-render starts.
        clearPreRender(url)
        renderTask = Runnable { startPreRender(detailActivity, url, bt, callback) }
        renderTask?.run()
    }

    fun clearPreRender(url: String?) {
        if (renderTask != null) {
            Handler_.getMainHandler().removeCallbacks(renderTask!!)
            renderTask = null
        }
        // A null or empty url only drops the pending task. No cached views are touched.
        if (!TextUtils.isEmpty(url)) {
            val webView = H5SkuWebViewHolder.getInstance().getPreRenderWebView(
                AppUtil.getApplication().applicationContext, url, null
            )
            if (webView is PreRenderWebView) {
                webView.setTemplatePreload(true)
                webView.destroy()
            }

            val phaPreRenderCache = H5SkuWebViewHolder.getInstance()
            // All three holder entries use the camel-cased url as their key: the main web view,
            // the extra web view and the pre-render marker.
            val key = CamelCaseUtil.urlToCamelCase(url)
            val h5 = phaPreRenderCache.webViewCache.remove(key) as WVUCWebView?
            h5?.destroy()

            val banner = phaPreRenderCache.extraWebViewCache.remove(key)
            banner?.destroy()

            phaPreRenderCache.preRenderKeys.remove(key)
        }
    }

    companion object {
        @JvmStatic
        fun startPreRender(
            context: Context,
            url: String,
            attrs: Map<String, String>,
            callback: StartResultCallback?
        ) {
            // Nothing happens unless the object returned by a_2.f() has the simple class name
            // DetailActivity. In that case the callback is not called either.
            if (a_2.f()::class.simpleName == "DetailActivity") {
                if (context is Activity && context.isFinishing) {
                    return
                }
                // The method returns early if the activity is finishing or the page's detail
                // context already reports initialized. Neither early return calls the callback.
                if (context is DetailContextProvider && context.detailContext?.isInitialized() == true) {
                    return
                }

                DataTrack.getInstance().customEvent("", "ODPreRenderStart", hashMapOf("url" to url))
                val result = H5SkuWebViewHolder.getInstance().preRender(url, url, context, attrs)
                callback?.onResult(result, url)
            }
        }
    }
}
