/*
 * Hosts a web page inside this fragment's container view. initViews inflates the layout and keeps
 * its FrameLayout, and later initData, run by the base class's lazy loading, loads mUrl into the
 * web view. The webView getter builds that view on first access, either by taking the preloaded
 * TabWebHolder view for a matching tab or by creating a new one, and then moves it into the
 * container. Pause, resume and destroy are passed on to the web view only when the field holds a
 * view that is not destroyed. newInstance stores the url, id and immediately flag as arguments for
 * the base class to read.
 */
package com.alibaba.wireless.shop.fragment

import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.jsbridge.b_2
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.e
import com.alibaba.wireless.shop.view.webview.WNNestedScrollWebView
import app.shopweb.TabWebHolder

internal class WNH5Fragment : WNBaseFragment() {

    private var mWNUcWebView: WNNestedScrollWebView? = null
    private var mFrameLayout: FrameLayout? = null

    /**
     * Builds the view lazily and caches it in mWNUcWebView; while the fragment is not added or has
     * no context it returns null without caching, so a later access can try again.
     */
    private val webView: WNNestedScrollWebView?
        get() {
            if (mWNUcWebView == null && isAdded() && getContext() != null) {
                mWNUcWebView = onCreateViewLazy()
            }
            return mWNUcWebView
        }

    private fun isWebViewValid(webView: WNNestedScrollWebView?): Boolean {
        return webView != null && !webView.isDestroied()
    }

    /**
     * Needs initViews to have set mFrameLayout first; if it is null the view is still created and
     * returned, but it is not attached anywhere.
     */
    private fun onCreateViewLazy(): WNNestedScrollWebView? {
        var webView: WNNestedScrollWebView? = null
        // Reuse the preloaded web view when it was created for this tab and is already attached.
        if (!TextUtils.isEmpty(mTabId) && mTabId.equals(
                TabWebHolder.tabId,
                false
            ) && TabWebHolder.webView != null && TabWebHolder.webView?.parent != null
        ) {
            webView = TabWebHolder.webView
            // Only the reuse path notifies JS; a newly created view posts no such event.
            WVStandardEventCenter.postNotificationToJS("shopDefaultWebViewInited", null)
            ComponentLogger.log("itemFragmentPreInit", "preInit,tabId:" + mTabId)
        }
        if (webView == null) {
            webView = WNNestedScrollWebView(getContext())
        }
        webView.setForbidProgressBar(true)
        // Clearing the container keeps it at one web view child when a view is built again.
        if ((mFrameLayout?.getChildCount() ?: 0) >= 1) {
            mFrameLayout?.removeAllViews()
        }
        // The preloaded view still sits in another parent, and addView throws
        // IllegalStateException for a child that already has a parent, so it must be detached
        // first.
        removeFromParent(webView)

        mFrameLayout?.addView(webView)

        return webView
    }

    private fun removeFromParent(view: View?) {
        if (view == null) {
            return
        }
        val itemParent = view!!.getParent() ?: return
        (itemParent as android.view.ViewGroup).removeView(view)
    }

    override fun initData() {
        if (TextUtils.isEmpty(mUrl)) {
            ComponentLogger.log("errorItemFragmentInit", "pageUrl isEmpty")
            return
        }
        // The first webView access here can create and attach the view; later accesses return the
        // cached one.
        if (!mIsDestroyed && webView?.isLive() == true) {
            // mUrl is known to be non-empty here, so the !! cannot fail.
            webView?.loadUrl(mUrl!!)
            e("WNH5Fragment", "initData:", mUrl)
        } else {
            ComponentLogger.log(
                "errorItemFragmentInit",
                "stateError,isAlive:" + webView?.isLive()
            )
        }
    }

    override fun initViews(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_wn_url_layout, container, false)
        mFrameLayout = rootView.findViewById<View>(R.id.fragment_web_view_container) as FrameLayout
        return rootView
    }

    companion object {
        //创建Fragment的方法
        fun newInstance(
            originUrl: String, url: String?, id: String,
            immediately: Boolean
        ): WNH5Fragment {
            val fragment: WNH5Fragment = WNH5Fragment()
            val bundle: Bundle = Bundle()
            // A null url, or one that already contains "originUrl", is stored unchanged; otherwise
            // b_2.c is called with the url, "&originUrl=" and the Uri-encoded originUrl (for
            // example "a b" becomes "a%20b").
            bundle.putString(
                "url",
                if (url == null || url.contains("originUrl")) url else b_2.c(url, "&originUrl=", Uri.encode(originUrl))
            )
            bundle.putString("id", id)
            bundle.putBoolean("immediately", immediately)
            e("WNH5Fragment", "newInstance:", url)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Reads the field and not the getter, so teardown never creates a web view; any exception is
     * logged so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            if (isWebViewValid(mWNUcWebView)) {
                mWNUcWebView?.destroy()
            }
            mWNUcWebView = null
        } catch (exception: Exception) {
            ComponentLogger.log("unExpectedError", "itemFragment onDestroy error:$exception")
            exception.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        try {
            if (isWebViewValid(mWNUcWebView)) {
                mWNUcWebView?.onPause()
            }
        } catch (exception: Exception) {
            ComponentLogger.log("unExpectedError", "itemFragment onPause error:$exception")
            exception.printStackTrace()
        }
        super.onPause()
    }

    /**
     * super.onResume runs first, and through the base class it can create and load the web view
     * before onResume is forwarded to it.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (isWebViewValid(mWNUcWebView)) {
                mWNUcWebView?.onResume()
            }
        } catch (exception: Exception) {
            ComponentLogger.log("unExpectedError", "itemFragment onResume error:$exception")
            exception.printStackTrace()
        }
    }
}
