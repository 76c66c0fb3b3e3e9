/*
 * A web page container that reuses a pre-rendered web view when one matches its URL. getWebView
 * records a hit in mPreRendered, and renderContent then skips the normal render path and only
 * attaches the existing view. onShow pushes the selected SKU data for the URL's offerId into the
 * page.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.content.Context
import android.os.Handler
import com.alibaba.wireless.detail_dx.bizserviceimp.lightorder.LightOrderDataCache
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.zenlarex.web.AliWebView

open class ODH5PreRenderPageContainer(private val url: String, handler: Handler?, config: PopWindowConfig?) : ODH5PageContainer(url, handler, config) {
    protected var mPreRendered = false

    protected open fun postDataOnShow(){
        // The post is delayed only when the page was not pre-rendered, because needDelay is the
        // negation of mPreRendered.
        PreRenderWebViewManager.postDataToWebView("onLightOfferOrderSkuData", LightOrderDataCache.getSelectedSkuData(ODUrlUtils.getQueryParam(mUrl, "offerId")), mWebView, !mPreRendered)
    }

    override fun onShow() {
        super.onShow()
        postDataOnShow()
    }

    override fun renderContent() {
        if (!mPreRendered) {
            super.renderContent()
        } else {
            // On a hit the view already exists, so only the layout and the view are attached
            // before the handler gets message 1.
            createAndAttachContentLayout()
            addRealContentView(mWebView)
            mHandler.sendEmptyMessage(1)
        }
    }

    override fun getWebView(context: Context): AliWebView {
        val webView = PreRenderWebViewManager.getPreRenderedWebView(context, url)
        if (webView != null){
            mPreRendered = true
            return webView
        }else{
            return super.getWebView(context)
        }
    }

    companion object {
        const val TAG = "ODH5PreRenderContainer"
        const val TYPE = "OD_PRE_RENDER_H5"

    }
}
