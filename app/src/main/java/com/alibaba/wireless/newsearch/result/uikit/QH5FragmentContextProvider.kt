package com.alibaba.wireless.newsearch.result.uikit

import android.view.View
import android.widget.FrameLayout
import com.uc.webview.export.WebView

/**
 * Supplies the views and layout values of an H5 fragment.
 */
interface QH5FragmentContextProvider {

    /** Root view; may be null. */
    fun getRootView(): View?

    /** Nested scroll container; may be null. */
    fun getNestedScrollFrameLayout(): FrameLayout?

    /** Current top margin in px. */
    fun getTopMargin(): Int

    /** WebView used by the scroll helper; may be null. */
    fun getWebViewForHelper(): WebView?
}
