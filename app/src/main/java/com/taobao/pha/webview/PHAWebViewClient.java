/*
 * Adapts the UC WebView client callbacks to the IWebViewClient delegate, passing the IWebView
 * given at construction instead of the UC WebView that raised each callback. The three static
 * helpers convert requests and responses between the UC types and the PHA interfaces. For the
 * decision callbacks the delegate is asked first, and the superclass is used only when the
 * delegate returns false or null. For notification callbacks the superclass runs first and the
 * delegate after. Both shouldInterceptRequest overloads end in the request-based one, so the
 * delegate sees a single interception path.
 */
package com.taobao.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.KeyEvent;

import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.taobao.pha.core.utils.CommonUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.TreeMap;

public class PHAWebViewClient extends WVUCWebViewClient {

    /**
     * Receives every forwarded callback; no method checks it for null, so the constructor needs a
     * non-null delegate.
     */
    private final IWebViewClient mDelegate;

    /**
     * Handed to the delegate in every callback in place of the UC WebView, so delegate code never
     * touches UC types.
     */
    private final IWebView mWebView;

    public PHAWebViewClient(Context context, final IWebViewClient delegate, final IWebView webView) {
        super(context);
        this.mDelegate = delegate;
        this.mWebView = webView;
    }

    /**
     * The returned object holds no fields of its own: each getter reads from the wrapped UC
     * request at the time it is called.
     */
    private static IWebResourceRequest wrapWebResourceRequest(final WebResourceRequest webResourceRequest) {
        return new IWebResourceRequest() {

            @Override
            public Uri getUrl() {
                return webResourceRequest.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return webResourceRequest.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return webResourceRequest.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return webResourceRequest.hasGesture();
            }

            @Override
            public String getMethod() {
                return webResourceRequest.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return webResourceRequest.getRequestHeaders();
            }
        };
    }

    /**
     * Only the mime type, encoding, data stream and headers are passed to the UC response. The
     * delegate's status code and reason phrase are not carried over.
     */
    private static WebResourceResponse unWrapWebResourceResponse(IWebResourceResponse webResourceResponse) {
        WebResourceResponse webResponse = new WebResourceResponse(webResourceResponse.getMimeType(),
                                                                  webResourceResponse.getEncoding(),
                                                                  webResourceResponse.getData());
        webResponse.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return webResponse;
    }

    /**
     * Carries all six fields, including status code and reason phrase, so the delegate's error
     * handler can read the HTTP status.
     */
    private static IWebResourceResponse wrapWebResourceResponse(WebResourceResponse webResourceResponse) {
        return new com.taobao.pha.core.ui.view.WebResourceResponse(webResourceResponse.getMimeType(),
                                                                   webResourceResponse.getEncoding(),
                                                                   webResourceResponse.getStatusCode(),
                                                                   webResourceResponse.getReasonPhrase(),
                                                                   webResourceResponse.getResponseHeaders(),
                                                                   webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true from the delegate consumes the navigation, and the superclass is not consulted.
        if (mDelegate.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        mDelegate.onPageStarted(mWebView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        mDelegate.onPageFinished(mWebView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        mDelegate.onLoadResource(mWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        IWebResourceResponse webResourceResponse = mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(webResourceRequest));
        // A null from the delegate means it did not intercept, and the superclass then decides.
        if (null != webResourceResponse) {
            return unWrapWebResourceResponse(webResourceResponse);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Map<String, String> headers = new TreeMap<>();
        WebResourceRequest request = new WebResourceRequest("GET", url, headers);
        return shouldInterceptRequest(webView, request);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        mDelegate.onReceivedHttpError(mWebView, wrapWebResourceRequest(webResourceRequest), wrapWebResourceResponse(webResourceResponse));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Debug builds accept certificate errors from the dev tools socket only.
        boolean proceed = false;
        if (CommonUtils.isApkDebug()) {
            if (sslError != null && sslError.getUrl() != null && sslError.getUrl().startsWith("wss://inspector.example")) {
                proceed = true;
            }
        }
        // Proceeds only in a debug build when the error URL starts with the inspector prefix. A
        // null handler falls through to the superclass even then.
        if (proceed && sslErrorHandler != null) {
            sslErrorHandler.proceed();
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
        // Runs for every SSL error, whether or not it was let through, and passes no details of
        // the error to the delegate.
        mDelegate.onReceivedSslError(mWebView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // A true from the delegate consumes the key event, and the superclass is skipped.
        if (mDelegate.shouldOverrideKeyEvent(mWebView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

}
