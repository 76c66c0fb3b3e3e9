/*
 * Registered on the platform WebView by SysWebViewImpl.setWebChromeClient, it forwards chrome
 * callbacks to an IWebChromeClient and passes the IWebView wrapper in place of the raw WebView.
 * Where a callback returns a boolean, the proxy decides first and the platform default runs only
 * when the proxy returns false.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.ui.webview.web.IWebChromeClient;
import com.alipay.android.msp.ui.webview.web.IWebView;

class SysWebChromeClient extends WebChromeClient {
    private IWebView mWebView;
    private IWebChromeClient mProxy;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysWebChromeClient(IWebView webView, IWebChromeClient proxy) {
        mWebView = webView;
        mProxy = proxy;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mProxy.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The deprecated three-argument overload is only forwarded; it never falls back to super.
        mProxy.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // The wrapper lets the proxy reply. If the proxy returns true it must confirm or cancel
        // itself; otherwise super applies the platform's default handling to the raw result.
        SysJsPromptResult jsPromptResult = new SysJsPromptResult(result);
        boolean handle = mProxy.onJsPrompt(mWebView, url, message, defaultValue, jsPromptResult);
        if (handle) {
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProxy.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mProxy.onReceivedTitle(mWebView, title);
    }
}
