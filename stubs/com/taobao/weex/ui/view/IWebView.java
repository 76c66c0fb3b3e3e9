// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IWebView. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IWebView {
    public static interface OnErrorListener {
    }
    public static interface OnPageListener {
    }
    android.view.View getView();
    void destroy();
    void loadUrl(String p0);
    void reload();
    void goBack();
    void goForward();
    void setShowLoading(boolean p0);
    void setOnErrorListener(com.taobao.weex.ui.view.IWebView.OnErrorListener p0);
    void setOnPageListener(com.taobao.weex.ui.view.IWebView.OnPageListener p0);
}
