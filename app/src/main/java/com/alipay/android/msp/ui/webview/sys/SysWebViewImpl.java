/*
 * Implements IWebView on the platform WebView. The constructor creates one view and one settings
 * wrapper together. Loading, navigation and script calls go straight to the view. Client
 * registration wraps the listener in SysWebViewClient or SysWebChromeClient bound to this object,
 * so the callbacks report the wrapper and not the raw view.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.ui.webview.web.IWebChromeClient;
import com.alipay.android.msp.ui.webview.web.IWebSettings;
import com.alipay.android.msp.ui.webview.web.IWebView;
import com.alipay.android.msp.ui.webview.web.IWebViewClient;

import java.util.Map;

public class SysWebViewImpl implements IWebView {
    private WebView mWebView;
    private SysWebSettings mWebSettings;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysWebViewImpl(Context context) {
        mWebView = new WebView(context);
        // Built after the view because it reads that view's settings when it is constructed.
        mWebSettings = new SysWebSettings(mWebView);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public View getView() {
        // This is the same WebView that every other call acts on; callers place it in their
        // layout.
        return mWebView;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        // Each call replaces any earlier client on the view. The adapter holds this object, and
        // listeners receive it as their view argument.
        WebViewClient proxy = new SysWebViewClient(this, client);
        mWebView.setWebViewClient(proxy);
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        WebChromeClient proxy = new SysWebChromeClient(this, client);
        mWebView.setWebChromeClient(proxy);
    }

    @Override
    public IWebSettings getWebSettings() {
        return mWebSettings;
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void evaluateJavascript(String jsString, ValueCallback<String> resultCallback) {
        // evaluateJavascript exists only from API 19; on older devices the script is not run and
        // the callback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(jsString, resultCallback);
        }
    }

    @Override
    public int getCoreType() {
        // Reports 2 for this platform-backed implementation, while UCWebviewImpl reports 1.
        return 2;
    }
}
