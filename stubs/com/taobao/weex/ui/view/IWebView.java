// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IWebView. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IWebView {
    public static interface OnErrorListener {
    }
    /** Told of the page's progress: start, title, finish (with whether it can go back and forward). */
    public static interface OnPageListener {
        default void onPageStart(String url) { }

        default void onReceivedTitle(String title) { }

        default void onPageFinish(String url, boolean canGoBack, boolean canGoForward) { }
    }
    default android.view.View getView() { return null; }
    default void destroy() { }
    default void loadUrl(String p0) { }
    default void reload() { }
    default void goBack() { }
    default void goForward() { }
    default void setShowLoading(boolean p0) { }
    default void setOnErrorListener(com.taobao.weex.ui.view.IWebView.OnErrorListener p0) { }
    default void setOnPageListener(com.taobao.weex.ui.view.IWebView.OnPageListener p0) { }
}
