/*
 * Counterpart of SysWebChromeClient for the com.uc.webview.export engine. It forwards console,
 * prompt, progress and title callbacks to an IWebChromeClient and passes the IWebView wrapper in
 * place of the engine's view. In boolean callbacks the proxy decides first, and the engine default
 * runs only when the proxy returns false.
 */
package com.alipay.android.msp.ui.webview.uc;

import android.webkit.ConsoleMessage;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.ui.webview.web.IWebChromeClient;
import com.alipay.android.msp.ui.webview.web.IWebView;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

class UCWebChromeClient extends WebChromeClient {
    private IWebView mWebView;
    private IWebChromeClient mProxy;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCWebChromeClient(IWebView webView, IWebChromeClient proxy) {
        mWebView = webView;
        mProxy = proxy;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The console message is still the android.webkit type, so the proxy sees the same
        // argument type from both engines.
        if (mProxy.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // Wrapped so the proxy can reply. Returning true means the proxy must confirm or cancel
        // itself; false lets the engine's default handling use the raw result.
        UCJsPromptResult jsPromptResult = new UCJsPromptResult(result);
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
