/*
 * Builds the IWebView for the H5 container through a lazily created singleton, preferring the UC
 * engine and falling back to the system WebView. Any Throwable raised while constructing the UC
 * implementation is logged and swallowed, including class-loading errors, and a SysWebViewImpl is
 * built instead.
 */
package com.alipay.android.msp.ui.webview.web;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.sys.SysWebViewImpl;
import com.alipay.android.msp.ui.webview.uc.UCWebviewImpl;
import com.alipay.android.msp.utils.LogUtil;

class WebViewFactory {

    private static WebViewFactory sInstance;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    private WebViewFactory() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static WebViewFactory inst() {
        if (sInstance == null) {
            sInstance = new WebViewFactory();
        }

        return sInstance;
    }

    /**
     * When forceSystem is true, the UC attempt is skipped entirely and a SysWebViewImpl is
     * returned.
     */
    public IWebView createWebView(Context context, boolean forceSystem) {
        IWebView webView = null;
        if( !forceSystem) {
            try {
                webView = new UCWebviewImpl(context);
            } catch (Throwable t) {
                webView = null;
                LogUtil.printExceptionStackTrace(t);
            }
        }
        if (webView == null) {
            webView = new SysWebViewImpl(context);
        }

        return webView;
    }

}
