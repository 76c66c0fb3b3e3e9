/*
 * Bridges the web engine's page-loading callbacks to a container-level IWebViewClient, passing the
 * IWebView wrapper instead of the engine view. It converts between the engine's request and
 * response types and the container's interfaces. Decision callbacks (URL overriding, key events,
 * request interception) ask the delegate first and fall back to the base client. Notification
 * callbacks run the base client first and then notify the delegate. Both interception overloads
 * share one path.
 */
package com.alibaba.wireless.zenlarex.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;

import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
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

public class TBWebViewClient extends AliWebViewClient {

    private final IWebViewClient mDelegate;

    private final IWebView mWebView;

    /**
     * The context goes only to the base client; the delegate and view are kept for forwarding.
     */
    public TBWebViewClient(Context context, IWebViewClient delegate, IWebView webView) {
        super(context);
        mDelegate = delegate;
        mWebView = webView;
    }

    /**
     * The adapter reads each field from the engine request on every call instead of copying values
     * up front.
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
     * Builds an engine response from the delegate's reply; only mime type, encoding, body stream
     * and headers are carried across.
     */
    private static WebResourceResponse unWrapWebResourceResponse(IWebResourceResponse webResourceResponse) {
        WebResourceResponse response = new WebResourceResponse(webResourceResponse.getMimeType(),
            webResourceResponse.getEncoding(), webResourceResponse.getData());
        response.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return response;
    }

    /**
     * Also copies status code and reason phrase, so the delegate sees the full error response.
     */
    private static IWebResourceResponse wrapWebResourceResponse(WebResourceResponse webResourceResponse) {
        return new com.taobao.pha.core.ui.view.WebResourceResponse(webResourceResponse.getMimeType(),
            webResourceResponse.getEncoding(), webResourceResponse.getStatusCode(),
            webResourceResponse.getReasonPhrase(), webResourceResponse.getResponseHeaders(),
            webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result from the delegate consumes the navigation and the base client is skipped.
        if (mDelegate.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mDelegate.onPageStarted(mWebView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mDelegate.onPageFinished(mWebView, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        mDelegate.onLoadResource(mWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null delegate reply is served after conversion; null lets the base client decide.
        IWebResourceResponse response = mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(request));
        if (response != null) {
            return unWrapWebResourceResponse(response);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Routes the URL-only form through the request form as a GET with an empty header map, so
        // the delegate handles one request shape.
        return shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap<String, String>()));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        mDelegate.onReceivedHttpError(mWebView, wrapWebResourceRequest(request), wrapWebResourceResponse(errorResponse));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only debug builds qualify, and only for errors whose URL starts with the fixed devtools
        // websocket prefix. Any other error, or a null handler, goes to the base handling.
        boolean ssl = CommonUtils.isApkDebug() && error != null && error.getUrl() != null
            && error.getUrl().startsWith("wss://devtools.example");
        if(ssl && handler != null){
            // 开启容器上的调试工具需要忽略这个ssl错误
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
        // The delegate is told in both branches but receives no error details.
        mDelegate.onReceivedSslError(mWebView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Uses the same delegate-first order as URL overriding.
        if (mDelegate.shouldOverrideKeyEvent(mWebView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

}
