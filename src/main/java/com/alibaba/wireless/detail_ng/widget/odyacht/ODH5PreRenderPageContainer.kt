/*
 * A popup page container that tries to reuse a web view that is already rendered instead of
 * loading a new one. When H5SkuOptABConfig is enabled, getWebView first takes the web view stored
 * on the DetailContext reached through the context, and otherwise asks PreRenderWebViewManager.
 * Any hit sets mPreRendered, and renderContent then only attaches that view and sends message 1 to
 * the handler instead of running the parent's full render. On dismiss, under the same flag, the
 * view is detached and stored back on the DetailContext so a later container can reuse it.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.util.Log
import android.view.ViewGroup
import com.alibaba.wireless.detail_ng.abtest.h5sku.H5SkuOptABConfig
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.zenlarex.web.AliWebView

open class ODH5PreRenderPageContainer(private val url: String, handler: Handler?, config: PopWindowConfig?) :
        ODH5PageContainer(url, handler, config) {

    /**
     * Set only by getWebView when a reused view is returned; renderContent skips the parent's
     * render path only if this was set beforehand.
     */
    protected var mPreRendered: Boolean = false

    companion object {
        /**
         * Matched by ODPopPageAdapter against the upper-cased content type of the config.
         */
        const val TYPE = "OD_PRE_RENDER_H5"

        const val TAG = "ODH5PreRenderContainer"
    }

    override fun onShow() {
        super.onShow()
        postDataOnShow()
    }

    override fun renderContent() {
        if (!mPreRendered) {
            super.renderContent()
        } else {
            // The reused view is already loaded, so only the layout is built and the view attached
            // before the handler is signalled.
            createAndAttachContentLayout()
            addRealContentView(mWebView)
            mHandler.sendEmptyMessage(1)
        }
    }

    override fun getWebView(context: Context): AliWebView {
        var webView: AliWebView? = null
        webView = if (H5SkuOptABConfig.isEnable()) {
            // A view stored by an earlier dismiss wins over the pre-render cache; an H5SkuWebView
            // also gets the current url and is flagged as preloaded.
            if (getDetailContext(context)?.h5SkuWebView != null) {
                webView = getDetailContext(context)?.h5SkuWebView
                if (webView is H5SkuWebView) {
                    val h5SkuWebView = webView as H5SkuWebView?
                    h5SkuWebView?.setSkuUrl(mUrl)
                    h5SkuWebView?.isPreLoad = true
                }
                Log.d(TAG, "web实例复用: ${webView?.url}")
                webView
            } else {
                PreRenderWebViewManager.getPreRenderedWebView(context, url)
            }
        } else {
            PreRenderWebViewManager.getPreRenderedWebView(context, url)
        }
        // A non-null view from either source counts as pre-rendered; null falls back to the
        // parent's newly created web view.
        return if (webView != null) {
            mPreRendered = true
            webView
        } else {
            super.getWebView(context)
        }
    }

    override fun onDismiss() {
        if (H5SkuOptABConfig.isEnable()) {
            // Android refuses to add a view that still has a parent, so the view is removed from
            // its old layout before another container reuses it.
            val viewGroup = mWebView.parent as ViewGroup?
            viewGroup?.removeView(mWebView)
            mWebView?.let {
                getDetailContext(it.context)?.let { context ->
                    context.h5SkuWebView = mWebView
                }
            }
            // Cleared after being handed to the DetailContext, so this container keeps no
            // reference to the view it parked there.
            mWebView = null
        }
        super.onDismiss()
    }

    protected fun getDetailContext(context: Context): DetailContext? {
        // The base context is checked first, then the context itself; only one level of wrapping
        // is unwrapped, and any other context yields null.
        return if (context is ContextWrapper && context.baseContext is DetailContextProvider) {
            (context.baseContext as DetailContextProvider).detailContext
        } else if (context is DetailContextProvider) {
            (context as DetailContextProvider).detailContext
        } else {
            null
        }
    }

    /**
     * Runs after every onShow; it is empty here.
     */
    protected open fun postDataOnShow() {
    }
}
