/*
 * Wraps PreRenderManager2 so callers can start pre-rendering a URL and later fetch the
 * pre-rendered AliWebView for that URL; both calls do nothing for an empty URL.
 */
package com.alibaba.wireless.home.h5

import android.content.Context
import android.text.TextUtils
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2
import com.alibaba.wireless.zenlarex.web.AliWebView

/**
 * 预渲染 WebView 访问工具类
 */
object PreRenderH5Manager {

    /**
     * 检索预渲染的webView
     */
    @JvmStatic
    fun getPreRenderedWebView(context: Context, url: String): AliWebView? {
        // An empty URL returns null before the pre-render manager is consulted, so callers must
        // already handle a null result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return PreRenderManager2.getInstance().getWebView(context, url, null);
    }

    /**
     * 触发预渲染
     */
    @JvmStatic
    fun preRenderedWebView(context: Context, url: String) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PreRenderManager2.getInstance().preRender(url, url, context, null);
    }
}
