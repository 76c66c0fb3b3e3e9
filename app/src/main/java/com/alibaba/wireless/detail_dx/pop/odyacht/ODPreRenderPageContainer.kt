/*
 * A pop container that tries to reuse a pre-rendered web view before building a new one.
 * createPopWebView records whether reuse happened, and that flag then steers renderContent to
 * attach the existing view instead of rendering normally. It also makes onShow send cached sku
 * data with forced set only when no pre-rendered view was used. createPopWebView must therefore
 * run before renderContent and onShow.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.content.Context
import android.os.Handler
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.alibaba.wireless.detail_ng.utils.cache.LightOrderDataCache
import urlutil.MarqueeAdapter2

open class ODPreRenderPageContainer(
    preRenderUrl: String,
    handler: Handler?,
    config: PopWindowConfig?,
): ODH5PageContainer(preRenderUrl, handler, config) {

    private val preRenderUrl: String
    private var preRendered = false

    init {
        this.preRenderUrl = preRenderUrl
    }

    /**
     * Declared final so subclasses cannot bypass the pre-render lookup that sets preRendered.
     */
    final override fun createPopWebView(context: Context, ): AliWebView {
        val preRenderedWebView = ODPreRenderHelper.getPreRenderedWebView(context, this.preRenderUrl)
        if (preRenderedWebView != null) {
            preRendered = true
            return preRenderedWebView
        }

        return super.createPopWebView(context)
    }

    open fun dispatchOfferData() {
        // The value stored in url is the offer id parsed from mUrl, and it keys the cached sku
        // lookup.
        val url = MarqueeAdapter2.getOfferId(this.mUrl)
        val offerOrderSkuData = LightOrderDataCache.getSelectedSkuData(url)
        ODPreRenderHelper.sendOfferOrderSkuData(offerOrderSkuData, this.webView, !preRendered)
    }

    override fun onShow() {
        super.onShow()
        dispatchOfferData()
    }

    override fun renderContent() {
        if (!preRendered) {
            super.renderContent()
        } else {
            // A pre-rendered view already holds its page, so it is only attached to a fresh
            // content layout.
            createAndAttachContentLayout()
            addRealContentView(this.webView)
            mHandler.sendEmptyMessage(1)
        }
    }
}
