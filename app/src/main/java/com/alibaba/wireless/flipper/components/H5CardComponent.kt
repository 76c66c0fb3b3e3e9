/*
 * Card component that shows the data's render URL in a lazily created AliWebView; createView
 * returns that web view and bindData loads the URL into it.
 */
package com.alibaba.wireless.flipper.components

import android.content.Context
import android.view.View

import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.zenlarex.web.AliWebView

class H5CardComponent(private val context: Context) : CardComponent<FlipperComponentData>() {

    private val mWebView: AliWebView by lazy { AliWebView(context) }

    override fun createView(): View {
        return mWebView
    }

    override fun bindData(data: FlipperComponentData) {
        mWebView.loadUrl(data.renderUrl)
    }
}
