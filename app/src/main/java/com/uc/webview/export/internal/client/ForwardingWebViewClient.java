/*
 * Adapts the system WebView's client callbacks to a UC WebViewClient. Each overridden callback is
 * forwarded to the delegate, with the UC WebView given at construction passed in place of the
 * system view argument. Objects crossing between the two APIs are converted: SSL and HTTP auth
 * handlers are wrapped, and a UC WebResourceResponse is rebuilt as a system one. URLs of finished
 * pages are also recorded in PageUrlRecorder's shared instance. Both fields are set once, in the
 * constructor.
 */
package com.uc.webview.export.internal.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.pagestats.recorder.PageUrlRecorder;

/**
 * Passes the system WebView's client callbacks on to a UC WebViewClient,
 * reporting the UC WebView in place of the system one.
 */
public final class ForwardingWebViewClient extends WebViewClient
{
    /**
     * UC view handed to the delegate in every callback instead of the system view that raised it.
     */
    private WebView webView;
    private com.uc.webview.export.WebViewClient delegate;

    public ForwardingWebViewClient(WebView v, com.uc.webview.export.WebViewClient c) {
        webView = v;
        delegate = c;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // The delegate's boolean goes back to the system view unchanged, so true stops that view
        // from loading the URL itself.
        return delegate.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(webView, url, favicon);
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url) {
        // Recording comes before the delegate call, so the URL is recorded even if the delegate
        // then throws.
        PageUrlRecorder.getInstance().record(url);
        delegate.onPageFinished(webView, url);
    }

    @Override
    public final void onLoadResource(android.webkit.WebView view, String url) {
        delegate.onLoadResource(webView, url);
    }

    @Override
    @TargetApi(11)
    public final WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        com.uc.webview.export.WebResourceResponse wr = delegate.shouldInterceptRequest(webView, url);
        // A null from the delegate stays null, which tells the system view to load the resource
        // itself. Otherwise a system response is built from the UC response's MIME type, encoding
        // and data stream.
        return null == wr ? null : new WebResourceResponse(wr.getMimeType(), wr.getEncoding(), wr.getData());
    }

    @Override
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
        delegate.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public final void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public final void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        // The system handler is wrapped so the delegate can proceed or cancel through the UC
        // handler type.
        delegate.onReceivedSslError(webView, new SslErrorHandlerWrapper(handler), error);
    }

    @Override
    public final void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler, String host, String realm) {
        if (null != delegate) {
            delegate.onReceivedHttpAuthRequest(webView, new HttpAuthHandlerWrapper(handler), host, realm);
        } else {
            // With no delegate, the auth request is cancelled rather than left pending.
            handler.cancel();
        }
    }

    @Override
    public final boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public final void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
        delegate.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public final void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
        delegate.onScaleChanged(webView, oldScale, newScale);
    }
}
