/*
 * Shows an optional loading view while a WebView page loads, and dismisses it when the page
 * finishes, the load reports an error, or hideLoading is called. The view must be assigned,
 * through the field or setLoadingView, before the page starts. While it is null, every callback
 * only runs the parent's behaviour.
 */
package app.webview.loading

import android.content.Context
import android.graphics.Bitmap
import com.alibaba.wireless.widget.view.CommonAssembleView
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient
import com.uc.webview.export.WebView

class LoadingWebViewClient(context: Context?) : PreloadWebViewClient(context) {
    @JvmField
    var loadingView: CommonAssembleView? = null

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        if (loadingView != null) {
            try {
                // Failures to dismiss are swallowed here without logging, unlike on the error and
                // hideLoading paths.
                loadingView!!.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
        if (loadingView != null) {
            loadingView!!.show("com.alibaba.wireless.widget.view.AlibabaLoadingView")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        if (loadingView != null) {
            try {
                loadingView!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun hideLoading() {
        if (loadingView != null) {
            try {
                loadingView!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same as assigning the field directly; a null stops later callbacks from showing or
     * dismissing anything.
     */
    fun setLoadingView(loadingView: CommonAssembleView?) {
        this.loadingView = loadingView
    }
}
