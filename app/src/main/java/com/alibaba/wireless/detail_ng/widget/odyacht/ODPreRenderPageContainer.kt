/*
 * Extends ODH5PageContainer so a popup can show a web view prepared in advance instead of loading
 * it from scratch. newWebView first takes the web view stored on the DetailPageState reachable
 * from the context, otherwise asks PreRenderManager for one pre-rendered for pageUrl, and sets
 * preloaded when either exists. renderContent then attaches that view directly instead of running
 * the base render. onDismiss detaches the web view and stores it back on the DetailPageState,
 * where the next newWebView finds it.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager
import app.detail4.DetailPageState

open class ODPreRenderPageContainer(
    private val pageUrl: String,
    handler: Handler?,
    config: PopWindowConfig?
) : ODH5PageContainer(pageUrl, handler, config) {
    /**
     * Set only by newWebView, so it affects renderContent calls made after that.
     */
    private var preloaded = false
    override fun onShow() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "3")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        super.onShow()
        // notifyShown is open and runs after the base onShow, letting subclasses react once the
        // popup is shown.
        notifyShown()
    }

    open fun notifyShown() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "7")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
    }

    override fun renderContent() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "4")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        // A reused view already holds its page, so only the content layout is created, the view
        // added into it, and message 1 sent to mHandler.
        if (preloaded) {
            createAndAttachContentLayout()
            addRealContentView(webView)
            mHandler.sendEmptyMessage(1)
        } else {
            super.renderContent()
        }
    }

    /**
     * Checks the base of a ContextWrapper first, then the context itself; only one level of
     * wrapping is unwrapped, and null or any other context gives null.
     */
    fun findDetailContext(context: Context?): DetailPageState? {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "8")
        if (supportState) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, context)) as DetailPageState?
        }
        if (context is ContextWrapper &&
            context.baseContext is DetailContextProvider
        ) {
            return (context.baseContext as DetailContextProvider).detailContext
        }
        return if (context is DetailContextProvider) {
            context.detailContext
        } else {
            null
        }
    }

    override fun newWebView(context: Context): AliWebView {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "5")
        if (supportState) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, context)) as AliWebView
        }
        val aliWebView: AliWebView? =
            if (findDetailContext(context)?.webView != null) {
                val view = findDetailContext(context)?.webView
                // A stored H5SkuWebView is pointed at this container's mUrl and marked as
                // preloaded before it is reused.
                if (view is H5SkuWebView) {
                    view.setSkuUrl(mUrl)
                    view.isPreLoad = true
                }
                if (view != null) {
                    view.getUrl()
                }
                view
            } else {
                PreRenderManager.getInstance().getPreRender(pageUrl, context)
            }
        // A pre-rendered web view is reused; otherwise fall back to a fresh one
        return if (aliWebView != null) {
            preloaded = true
            aliWebView
        } else {
            super.newWebView(context)
        }
    }

    override fun onDismiss() {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "6")
        if (supportState) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
            return
        }
        // The view is detached from its parent first, since a view that still has a parent cannot
        // be added to another container.
        val vp = webView?.parent as ViewGroup?
        if (vp != null) {
            vp.removeView(webView)
        }
        if (webView != null) {
            // The view goes back to the DetailPageState of its own context, the first place
            // newWebView looks.
            val detailPageState: DetailPageState? =
                findDetailContext(webView.context)
            if (detailPageState != null) {
                detailPageState.webView = webView
            }
        }
        // Cleared before super.onDismiss, so the base dismissal sees no web view.
        webView = null
        super.onDismiss()
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
