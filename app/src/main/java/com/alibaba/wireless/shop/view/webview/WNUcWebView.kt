/*
 * Sets up a web view at construction: it removes scrollbars and fading edges, installs its own
 * page client and a chrome client, and links the two so that a received page title dismisses the
 * client's loading state. The page client also holds the assemble view, which callers pass in
 * through this view and which is cleared on detach.
 */
package com.alibaba.wireless.shop.view.webview

import android.content.Context
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.widget.view.CommonAssembleView
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.uc.webview.export.WebView
import java.util.LinkedHashMap

open class WNUcWebView : AliWebView {
    private var mUcWebChromeClient: AliWebChromeClient? = null

    var mUcWebViewClient: WNUcWebViewClient? = null

    constructor(context: Context) : super(context) {
        initView(context)
        initOther(context)
    }

    private fun initView(context: Context) {
        scrollBarSize = 0
        setVerticalScrollbarOverlay(Global.isDebug())
        isScrollbarFadingEnabled = Global.isDebug()
        setFadingEdgeLength(0)
        mUcWebViewClient = WNUcWebViewClient(context)
        setWebViewClient(mUcWebViewClient)
        setOpenTracingContext(LinkedHashMap())
        coreView.isVerticalScrollBarEnabled = Global.isDebug()
    }

    private fun initOther(context: Context) {
        settings?.blockNetworkImage = false
        mUcWebChromeClient = object : AliWebChromeClient(context) {
            override fun onReceivedTitle(webView: WebView, s: String) {
                super.onReceivedTitle(webView, s)
                // The title callback reads the page client when it runs, so a title that arrives
                // after detach finds the client null and does nothing.
                mUcWebViewClient?.dismissLoading()
            }
        }
        webChromeClient = mUcWebChromeClient
    }

    override fun onDetachedFromWindow() {
        // The assemble view is cleared on the client before the reference is dropped, so the
        // client stops holding it even if something else still holds the client.
        mUcWebViewClient?.setCommonAssembleView(null)
        mUcWebViewClient = null
        mUcWebChromeClient = null
        super.onDetachedFromWindow()
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }

    fun setCommonAssembleView(commonAssembleView: CommonAssembleView?) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient!!.setCommonAssembleView(commonAssembleView)
        }
    }
}
