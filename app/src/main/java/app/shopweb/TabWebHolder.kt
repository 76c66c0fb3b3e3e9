/*
 * Process-wide holder for one preloaded web view and its tab id; createWebView fills both from a
 * map, and clear resets them.
 */
package app.shopweb

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.alibaba.wireless.shop.view.webview.WNNestedScrollWebView

@SuppressLint("StaticFieldLeak")
object TabWebHolder {

    var webView: WNNestedScrollWebView? = null

    var tabId: String = ""

    fun createWebView(context: Context, map: HashMap<String, String>) {
        val tabId = map["tabId"]
        val url = map["fsUrl"]

        // If tabId or fsUrl is missing, any earlier web view and tabId stay untouched.
        if (TextUtils.isEmpty(tabId) || TextUtils.isEmpty(url)) return

        this.tabId = tabId ?:""

        webView = WNNestedScrollWebView(context)
        url?.let { webView?.loadUrl(it) }
    }

    fun clear() {
        webView = null
        tabId = ""
    }

}
