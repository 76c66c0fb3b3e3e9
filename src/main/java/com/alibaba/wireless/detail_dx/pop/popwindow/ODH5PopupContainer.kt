/*
 * Shows an H5 page inside a popup window and links the page to the popup through local broadcasts.
 * Construction stores the URL and builds the WebView. It wires the WebView's load callbacks to the
 * render listeners, registers a receiver for the "finish" and "display" actions, and gives the
 * WebView to a shared headless fragment. renderByUrl stamps the WebView with the popup's
 * start-show time and then loads the URL. destroy releases the WebView and unregisters the
 * receiver that construction registered.
 */
package com.alibaba.wireless.detail_dx.pop.popwindow

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow
import com.alibaba.wireless.cybertron.dialog.PopupContainer
import com.alibaba.wireless.cybertron.dialog.lifecycle.EmptyFragment
import com.alibaba.wireless.zenlarex.web.AliWebView
import com.alibaba.wireless.zenlarex.web.AliWebViewClient
import com.uc.webview.export.WebView

import java.util.HashMap

/**
 * DX 的 H5 弹窗容器
 */
open class ODH5PopupContainer(activity: Activity, popupWindow: CTPopupWindow, url: String?) : PopupContainer(activity, popupWindow) {


    /**
     * h5 展现的 WebView
     */
    protected var mWebView: AliWebView? = null

    /**
     * 当前页面 url
     */
    protected var mUrl: String? = null
        set(url) {
            field = url
        }


    /**
     * On "finish", fires WV.Event.PopDrawerClosed on the back WebView, if one is still referenced,
     * and then always dismisses the popup. On "display", shows the popup only when the broadcast's
     * webviewname equals this WebView's objectToString(), so broadcasts meant for other popups are
     * ignored.
     */
    private val popupCloseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("finish" == action) {
                if (mBackWebView != null && mBackWebView!!.get() != null) {
                    val data: MutableMap<String, String> = HashMap()
                    data["url"] = mUrl!!
                    val transData = intent.getStringExtra("transData")
                    // TextUtils.isEmpty skips both null and "", so the key is left out. For
                    // example, the body is {"url":u} alone or {"url":u,"transData":t}.
                    if (!TextUtils.isEmpty(transData)) {
                        data["transData"] = transData!!
                    }
                    mBackWebView!!.get()!!.fireEvent("WV.Event.PopDrawerClosed", JSON.toJSONString(data))
                }
                mPopupWindow.dismiss()
            } else if ("display" == action) {
                if (mWebView!!.objectToString() == intent.getStringExtra("webviewname")) {
                    mPopupWindow.show()
                }
            }
        }
    }

    /**
     * mUrl is set before initWebView, which calls the open getWebView during construction, before
     * any subclass property initializers have run.
     */
    init {
        mUrl = url
        initWebView()
    }

    private fun initWebView() {
        mWebView = getWebView()
        // If getWebView returns null, the styling and client setup are skipped, but the receiver
        // and fragment steps below still run.
        if (mWebView != null) {
            mWebView!!.setLayoutParams(ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            mWebView!!.coreView.setBackgroundColor(Color.TRANSPARENT)
            mWebView!!.setForbidProgressBar(true)
            mWebView!!.setIsPop(true)
            mWebView!!.setWebViewClient(object : AliWebViewClient(mActivity) {
                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // Every registered render listener is told of success when the page finishes,
                    // and of failure, with the description, on a load error.
                    for (listener in mRenderListenerList) {
                        listener.renderSuccess(mWebView)
                    }
                }

                override fun onReceivedError(webview: WebView, errorCode: Int, description: String, failingUrl: String) {
                    super.onReceivedError(webview, errorCode, description, failingUrl)
                    for (listener in mRenderListenerList) {
                        listener.renderError(description)
                    }
                }
            })
        }
        val filter = IntentFilter()
        filter.addAction("finish")
        filter.addAction("display")
        // Needs a non-null mActivity; destroy unregisters the receiver through the same activity.
        LocalBroadcastManager.getInstance(mActivity!!).registerReceiver(popupCloseReceiver, filter)
        if (mActivity is FragmentActivity) {
            val fragmentManager = (mActivity as FragmentActivity).supportFragmentManager
            // Each activity has one headless fragment, found by a fixed tag and added only if
            // absent. commitAllowingStateLoss keeps the add from throwing after state is saved.
            // Each new container replaces the fragment's WebView reference with its own.
            var emptyFragment = fragmentManager.findFragmentByTag("com.alibaba.wireless.popupwindow.emptyfragment") as EmptyFragment?
            if (emptyFragment == null) {
                emptyFragment = EmptyFragment()
                fragmentManager.beginTransaction().add(emptyFragment, "com.alibaba.wireless.popupwindow.emptyfragment").commitAllowingStateLoss()
            }
            emptyFragment.aliWebView = mWebView
        }
    }

    override fun renderByUrl(url: String?) {
        mUrl = url
        if (mWebView != null) {
            // The start-show timestamp is stored under the navigation start tag before loadUrl, so
            // it is already set when navigation begins.
            mWebView!!.setTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG, mPopupWindow.startShowTimeStamp)
        }
        if (mWebView != null) {
            mWebView!!.loadUrl(mUrl)
        }
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Hook for subclasses to supply another WebView or null; the default builds one for the
     * current activity.
     */
    protected open fun getWebView(): AliWebView? {
        return AliWebView(mActivity)
    }

    override fun destroy() {
        if (mWebView != null) {
            mWebView!!.destroy()
        }
        // The field is cleared even when no WebView existed, so later null checks skip all WebView
        // work.
        mWebView = null
        LocalBroadcastManager.getInstance(mActivity!!).unregisterReceiver(popupCloseReceiver)
    }

    companion object {
        const val TAG = "ODH5PopupContainer"
        const val TYPE = "OD_H5"
    }
}
