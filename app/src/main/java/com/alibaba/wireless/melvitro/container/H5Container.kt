/*
 * Wraps a web page as one container: createView builds the web view, sizes it, installs a client
 * that reports page completion and load failures, and starts loading the URL given at
 * construction. The view is held in mWebview, which createView, fireEvent and onDestroy share.
 * createView must therefore run before events can reach the page, and after onDestroy both
 * fireEvent and onDestroy do nothing. Most of the other container callbacks are empty here.
 */
package com.alibaba.wireless.melvitro.container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.alibaba.wireless.zenlarex.web.AliWebViewClient
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebView
import java.util.HashMap

/**
 * 页面加载，由该类加载H5
 */
class H5Container(
    private var mContext: Context?,
    private var mUrl: String,
    val listener: LoadWebViewError
) : IContainer {

    /**
     * Null until createView runs and again after onDestroy; every call through ?. is skipped while
     * it is null.
     */
    private var mWebview: AliWebView? = null

    override fun createView(): View? {
        mWebview = AliWebView(mContext)
        // Width follows the parent, but height is fixed to the screen height rather than the
        // parent's height.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtil.getScreenHeight()
        )
        mWebview?.layoutParams = lp

        //webview设置背景色为透明色
        val color: Int? =
            mContext?.resources?.getColor(R.color.detail_color_transparent)
        // color is null only when mContext is null; in that case the web view keeps its default
        // background.
        if (color != null) {
            mWebview?.setBackgroundColor(color)
        }

        mWebview?.setForbidProgressBar(true)

        mWebview?.setWebViewClient(object : AliWebViewClient(mContext) {
            override fun onPageFinished(webview: WebView?, url: String?) {
                super.onPageFinished(webview, url)
                // Only an AIMelviTroActivity context is told that the page finished; other contexts
                // just load.
                if (mContext is AIMelviTroActivity) {
                    (mContext as AIMelviTroActivity).onH5PageFinish()
                }
            }

            override fun onReceivedError(
                p0: WebView?,
                p1: WebResourceRequest?,
                p2: WebResourceError?
            ) {
                super.onReceivedError(p0, p1, p2)
                // A null request makes isForMainFrame?.let-style evaluation yield null, which is
                // not false, so the error is still tracked and reported as a page failure.
                if (p1?.isForMainFrame == false) return
                val properties: MutableMap<String?, String?> = HashMap()
                DataTrack.getInstance().viewClick(
                    "",
                    "ai_melvitro_h5page_LoadFailed",
                    properties
                )
                // Only a failure of the main frame is reported; a failed sub-resource keeps the
                // page.
                listener.loadError()
            }

            // Unlike onReceivedError, there is no main-frame check here, so every SSL error is
            // tracked and reaches listener.loadError.
            override fun onReceivedSslError(
                view: WebView?,
                handler: com.uc.webview.export.SslErrorHandler?,
                error: android.net.http.SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                val properties: MutableMap<String?, String?> = HashMap()
                DataTrack.getInstance().viewClick(
                    "",
                    "ai_melvitro_h5page_LoadFailed",
                    properties
                )
                listener.loadError()
            }

        })
        // Loading starts before the view is returned, so the caller attaches a view whose page may
        // already be in progress.
        mWebview?.loadUrl(mUrl)
        return mWebview
    }

    override fun updateState(isOwner: Boolean, targetPage: String?) {

    }

    override fun changeBot() {

    }

    override fun stopStream() {

    }

    override fun onPause() {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }

    override fun onLayoutProtocolArrive(netResult: NetResult) {

    }

    override fun fireEvent(event: Event, data: JSONObject?) {
        // The page receives the enum constant's name; null data is passed on as a null string.
        mWebview?.fireEvent(event.name, data?.toJSONString())
    }

    override fun onDestroy() {
        // Clearing the reference after destroy makes a second onDestroy, or any later fireEvent, a
        // no-op.
        mWebview?.destroy()
        mWebview = null
    }

    /**
     * Implemented by the owner and called once for each main-frame or SSL load error, so it can
     * fire more than once per page.
     */
    interface LoadWebViewError {
        fun loadError()
    }

}
