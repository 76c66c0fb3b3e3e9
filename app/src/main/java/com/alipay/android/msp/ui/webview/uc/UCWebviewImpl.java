/*
 * Implements IWebView on the com.uc.webview.export engine. The constructor creates the view and
 * its settings wrapper, then checks the view's core type and its extension, throwing
 * IllegalStateException when either check fails. Only after both checks pass does it set the
 * extension's cookie and proxy options. The other methods forward to the view and wrap listeners
 * in UCWebViewClient and UCWebChromeClient bound to this object.
 */
package com.alipay.android.msp.ui.webview.uc;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.ui.webview.web.IWebChromeClient;
import com.alipay.android.msp.ui.webview.web.IWebSettings;
import com.alipay.android.msp.ui.webview.web.IWebView;
import com.alipay.android.msp.ui.webview.web.IWebViewClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;

import java.util.Map;

public class UCWebviewImpl implements IWebView {
    private WebView mWebView;
    private UCWebSettings mWebSettings;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCWebviewImpl(Context context) {
        mWebView = new WebView(context);
        mWebSettings = new UCWebSettings(mWebView);

        // A core type of 2 makes construction fail, so the caller gets an IllegalStateException
        // instead of an object.
        if (mWebView.getCurrentViewCoreType() == 2) {
            throw new IllegalStateException("create uc webview failed.");
        }
        UCExtension extension = mWebView.getUCExtension();
        // The settings below are reached through the extension, so a null extension is also
        // treated as failure.
        if (null == extension) {
            throw new IllegalStateException("uc extension can not be null.");
        }
        // Sets cookie type 1 and turns the extension proxy off, without forcing it on.
        UCSettings ucSetting = extension.getUCSettings();
        // 设置cookieType
        ucSetting.setUCCookieType(1);
        // 不使用uc service
        ucSetting.setEnableUCProxy(false);
        // 不强制使用uc service
        ucSetting.setForceUCProxy(false);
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
        return mWebView;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        UCWebViewClient proxy = new UCWebViewClient(this, client);
        // Each call installs a new adapter and replaces the previous client on the view.
        mWebView.setWebViewClient(proxy);
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        mWebView.setWebChromeClient(new UCWebChromeClient(this, client));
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
        // Unlike SysWebViewImpl, no API-level check runs before the script.
        mWebView.evaluateJavascript(jsString, resultCallback);
    }

    @Override
    public int getCoreType() {
        // Reports 1, distinct from the 2 returned by SysWebViewImpl.
        return 1;
    }
}
