/*
 * Shows a bottom-anchored dialog that hosts a web view, loading one of two page addresses
 * depending on whether the build is debuggable. onCreate sizes the window to full width and 80% of
 * the screen height, sets up the web view, and installs a client that shows a toast and closes the
 * dialog on a load error or an SSL error. dismiss closes the window only while the owning activity
 * is not finishing, and then destroys the web view. show does nothing once the activity is
 * finishing. The web view exists only between onCreate and the next dismiss.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.app.Activity
import android.app.Dialog
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient
import com.uc.webview.export.SslErrorHandler
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import logging.GlobalFlags

class GoodsSelectedDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    /**
     * Set in onCreate and nulled in dismiss, so destroy runs at most once for each creation of the
     * view.
     */
    private var mWebView: AliWebView? = null
    private var mActivity: Activity = activity

    override fun dismiss() {
        try {
            // The window dismissal is skipped when the activity is finishing, but the web view is
            // still destroyed. Any exception from either step is swallowed, so dismiss never
            // throws.
            if (!mActivity.isFinishing) {
                super.dismiss()
            }
            if (mWebView != null) {
                mWebView?.destroy()
                mWebView = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.alibaba.wireless.R.layout.private_domain_goods_selected_panel)
        val window = window
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // For example, a screen height of 2000 px gives a dialog height of 1600 px.
        lp?.height = (DensityUtil2.getScreenHeight() * 0.8f).toInt()
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(com.alibaba.wireless.R.style.choose_pic_dialog_from_bottom)
        // lp is the window's attributes object, and writing it back applies the new width and
        // height.
        window?.setAttributes(lp)

        mWebView = findViewById(com.alibaba.wireless.R.id.private_domain_webview) as AliWebView
        // Colour 0 is fully transparent ARGB, so the dialog's own background shows through the web
        // view.
        mWebView?.coreView?.setBackgroundColor(0)
        mWebView?.setForbidProgressBar(true)
        mWebView?.setIsPop(true)
        mWebView?.setWebViewClient(object : PreloadWebViewClient(mActivity) {
            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                ToastUtils.showToast(0, "网络错误，请稍后重试", false)
                // A failed load closes the dialog, and that also destroys the web view through the
                // dismiss override above.
                dismiss()
            }

            override fun onReceivedSslError(
                webView: WebView?,
                sslErrorHandler: SslErrorHandler?,
                sslError: SslError?
            ) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                ToastUtils.showToast(0, "网络错误，请稍后重试", false)
                dismiss()
            }

            override fun onReceivedHttpError(
                webView: WebView?,
                request: WebResourceRequest?,
                webResourceResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(webView, request, webResourceResponse)
            }
        })

        // Debuggable builds load the pre-release host, and all other builds load the production
        // host of the same path.
        val url = if (GlobalFlags.isDebuggable()) {
            "https://pre-air.marketplace.example/kapp/cbu-kraken/private-details/selectshop"
        } else {
            "https://air.marketplace.example/kapp/cbu-kraken/private-details/selectshop"
        }
        mWebView?.loadUrl(url)
    }

    override fun show() {
        if (mActivity.isFinishing) {
            return
        }
        super.show()
    }
}
