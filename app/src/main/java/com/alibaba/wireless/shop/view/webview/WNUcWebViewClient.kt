/*
 * Ties a loading indicator to page loads in a WebView: it is shown when a page starts and
 * dismissed when the page finishes or a load error is reported. The indicator is whatever
 * CommonAssembleView was last passed to setCommonAssembleView; until one is set, or after null is
 * passed, every show and dismiss call is skipped. dismissLoading lets callers hide it outside
 * these callbacks. Each override calls its superclass first, and each method defers entirely to
 * `$surgeonFlag` when InstrumentAPI reports that it supports that method's key.
 */
package com.alibaba.wireless.shop.view.webview

import android.content.Context
import android.graphics.Bitmap
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.widget.view.CommonAssembleView
import com.alibaba.wireless.zenlarex.web.AliWebViewClient
import com.uc.webview.export.WebView

class WNUcWebViewClient(context: Context?) : AliWebViewClient(context) {

    private var mCommonAssembleView: CommonAssembleView? = null

    override fun onPageFinished(view: WebView, url: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, view, url))
            return
        }
        super.onPageFinished(view, url)
        try {
            // Any exception from dismiss is dropped silently here, while the error path and
            // dismissLoading print theirs.
            mCommonAssembleView?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, view, url, favicon))
            return
        }
        super.onPageStarted(view, url, favicon)
        // Runs after super.onPageStarted, so if a page starts again before finishing, show is
        // called again with no dismiss in between.
        mCommonAssembleView?.show("com.alibaba.wireless.widget.view.AlibabaLoadingView")
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, view, Integer.valueOf(errorCode), description, failingUrl))
            return
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
        try {
            mCommonAssembleView?.dismiss()
        } catch (eee: Exception) {
            eee.printStackTrace()
        }
    }

    fun dismissLoading() {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        try {
            mCommonAssembleView?.dismiss()
        } catch (eee: Exception) {
            eee.printStackTrace()
        }
    }

    fun setCommonAssembleView(commonAssembleView: CommonAssembleView?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this, commonAssembleView))
            return
        }
        mCommonAssembleView = commonAssembleView
    }

    companion object {
        // Hotpatch hook checked before each method body
        @kotlin.jvm.Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
