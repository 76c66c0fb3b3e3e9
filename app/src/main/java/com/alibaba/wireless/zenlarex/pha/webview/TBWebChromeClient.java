/*
 * Bridges the web engine's chrome callbacks to a container-level IWebChromeClient, passing the
 * container's IWebView wrapper instead of the engine's WebView. Notification callbacks run the
 * base handling first and then notify the delegate. Console messages go to the delegate first and
 * reach the base handling only when the delegate does not consume them.
 */
package com.alibaba.wireless.zenlarex.pha.webview;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebView;

public class TBWebChromeClient extends AliWebChromeClient {
    private final IWebChromeClient mDelegate;

    private final IWebView mWebView;

    /**
     * Package-private, so only code in this package builds it; the base client takes its context
     * from the wrapped view.
     */
    TBWebChromeClient(IWebChromeClient delegate, IWebView webView) {
        super(webView.getContext());
        mDelegate = delegate;
        mWebView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mDelegate.onReceivedTitle(mWebView, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A true result from the delegate consumes the message, so the base handler never sees it.
        if (mDelegate.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mDelegate.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        mDelegate.onReceivedIcon(mWebView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        mDelegate.onReceivedTouchIconUrl(mWebView, url, precomposed);
    }

}
