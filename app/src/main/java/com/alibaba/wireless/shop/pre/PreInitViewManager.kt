/*
 * Keeps one WebView that was created ahead of time, together with the tab id it was built for, as
 * process-wide singleton state. initPreWebView builds the view and starts loading the URL only
 * when the map has both a non-empty tabId and a non-empty fsUrl. Other code reads the view and the
 * id through the getters, and clear drops both so that later reads get null and an empty id.
 */
package com.alibaba.wireless.shop.pre

import android.content.Context
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.shop.view.webview.WNNestedScrollWebView

object PreInitViewManager {

    // Hotpatch hook checked before each method body
    @kotlin.jvm.Transient
    private var `$surgeonFlag`: ISurgeon? = null

    private var preInitWebView:WNNestedScrollWebView? = null
    private var tabId = ""

    fun initPreWebView(map: HashMap<String, String>, context: Context) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this, map, context))
            return
        }
        val tId = map["tabId"]
        val sUrl = map["fsUrl"]
        // If either key is missing or empty, the method returns early and leaves any earlier view
        // and tabId in place; for example, {tabId=x} alone changes nothing.
        if(TextUtils.isEmpty(tId) || TextUtils.isEmpty(sUrl)) return
            tabId  = tId ?: ""
            preInitWebView = WNNestedScrollWebView(context)
            sUrl?.let {
                preInitWebView?.loadUrl(it)
            }
    }


    fun clear() {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        // Only releases the reference; no teardown is called on the view.
        preInitWebView = null
        tabId = ""
    }

    public fun getPreInitWebView(): WNNestedScrollWebView?{
    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
        return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as WNNestedScrollWebView?
    }
        return preInitWebView;
}
public fun setPreInitWebView(preInitWebView: WNNestedScrollWebView?): Unit{
    if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, preInitWebView))
        return
    }
        this.preInitWebView = preInitWebView
}
public fun getTabId(): String{
    if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
        return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this)) as String
    }
        return tabId;
}
public fun setTabId(tabId: String): Unit{
    if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, tabId))
        return
    }
        this.tabId = tabId;
}
}
