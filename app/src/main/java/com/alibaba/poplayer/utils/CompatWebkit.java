/*
 * Routes Android WebView callbacks through two proxy clients to an optional core client, so a
 * WebView can be given a proxy while the real handling lives in whatever core is passed in. Each
 * proxy keeps its core in a final field set once in the constructor, and every override tests that
 * field for null on each call before choosing a target. The chrome proxy returns the core's answer
 * or the superclass answer for callbacks that return a value, but does nothing for void callbacks
 * when the core is null. The view client proxy falls back to its superclass for every callback.
 * Four callbacks are also written to PopLayerLog before being forwarded: structured console
 * messages, legacy load errors, SSL errors and legacy URL overrides.
 */
package com.alibaba.poplayer.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Wrappers that forward WebView client callbacks to an optional core client.
 *
 */
public class CompatWebkit {
    /**
     * The private constructor stops the outer class from being instantiated; it only groups the
     * two package-private nested proxies.
     */
    private CompatWebkit() {

    }

    /**
     * Forwards WebChromeClient callbacks to the core client when one is set.
     *
     */
    static class ProxyWebChromeClient extends WVWebChromeClient {
        /**
         * Final, so the core cannot be swapped after construction; null is allowed and is
         * re-checked inside every override rather than once.
         */
        private final WVWebChromeClient mCore;

        /**
         * core may be null, which makes this proxy fall back to the behaviour described on each
         * method. The context is passed to the ZenlaRex base class, not to the core.
         */
        ProxyWebChromeClient(Context context, WVWebChromeClient core) {
            super(context);
            mCore = core;
        }

        /**
         * The filePathCallback is handed unchanged to whichever handler answers; by the WebView
         * contract a true return means that handler takes on the duty of invoking the callback
         * later.
         */
        @Override
        public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback,
                                          WebChromeClient.FileChooserParams fileChooserParams) {
            // Boolean callbacks return the core's answer when a core exists. Otherwise they defer
            // to the ZenlaRex base class, so the base default still decides whether the page's
            // request was handled.
            return mCore != null ? mCore.onShowFileChooser(webView,filePathCallback,fileChooserParams) :
                    super.onShowFileChooser(webView,filePathCallback,fileChooserParams);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage){
            // Logging runs before the null check, so every structured console message is logged
            // whether a core exists or not; the returned flag then tells WebView whether the
            // message was consumed.
            PopLayerLog.Logi(ConsoleLogger.encodeWebConsoleLogInfo(consoleMessage));
            return mCore != null ? mCore.onConsoleMessage(consoleMessage) :
                    super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
            // Void callbacks in this class do nothing when there is no core. The ZenlaRex base
            // implementation is not called for them, so with a null core these events are dropped.
            if(mCore!=null){
                mCore.onGeolocationPermissionsShowPrompt(origin,callback);
            }
        }

        /**
         * With no core, quotaUpdater is never invoked by this proxy, because the superclass is not
         * called here.
         */
        @Override
        public void onExceededDatabaseQuota (String url, String databaseIdentifier, long quota, long
                estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater){
            if(mCore!=null){
                mCore.onExceededDatabaseQuota(url,databaseIdentifier,quota,estimatedDatabaseSize,
                        totalQuota,quotaUpdater);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // By the WebView contract, a handler that returns true must later confirm or cancel
            // the JsPromptResult; a false return lets WebView show its own prompt.
            return mCore != null ? mCore.onJsPrompt(view,url,message,defaultValue,result) :
            super.onJsPrompt(view,url,message,defaultValue,result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The if has no braces, so it guards only the forwarding call on the next line.
            if (mCore != null)
                mCore.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mCore != null) {
                mCore.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mCore != null) {
                mCore.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            if (mCore != null) {
                mCore.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }

        /**
         * This overload and the one below are forwarded independently and never call each other,
         * so a core only receives the overload WebView actually invokes.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (mCore != null) {
                mCore.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            if (mCore != null) {
                mCore.onShowCustomView(view, requestedOrientation, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mCore != null) {
                mCore.onHideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // When true is returned, the handler that answered is expected to send resultMsg
            // carrying the new WebView; the proxy itself never touches the message.
            return mCore != null ? mCore.onCreateWindow(view, isDialog, isUserGesture, resultMsg) :
                    super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (mCore != null) {
                mCore.onRequestFocus(view);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (mCore != null) {
                mCore.onCloseWindow(window);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alert, confirm and before-unload follow the same pattern: the JsResult belongs to
            // whichever handler returns true.
            return mCore != null ? mCore.onJsAlert(view, url, message, result) :
                    super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mCore != null ? mCore.onJsConfirm(view, url, message, result) :
                    super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mCore != null ? mCore.onJsBeforeUnload(view, url, message, result) :
                    super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // The long values pass through unchanged; without a core the quotaUpdater is not
            // called, as with the database quota callback above.
            if (mCore != null) {
                mCore.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (mCore != null) {
                mCore.onGeolocationPermissionsHidePrompt();
            }
        }

        /**
         * With a null core the PermissionRequest is neither granted nor denied by this proxy.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (mCore != null) {
                mCore.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (mCore != null) {
                mCore.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public boolean onJsTimeout() {
            // Takes no arguments, so the decision depends only on the core's state or the
            // superclass default.
            return mCore != null ? mCore.onJsTimeout() : super.onJsTimeout();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (mCore != null) {
                mCore.onConsoleMessage(message, lineNumber, sourceID);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Either handler may return null, and the proxy passes that null back to WebView
            // unchanged.
            return mCore != null ? mCore.getDefaultVideoPoster() : super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mCore != null ? mCore.getVideoLoadingProgressView() :
                    super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            // Without a core the history callback is never invoked.
            if (mCore != null) {
                mCore.getVisitedHistory(callback);
            }
        }
    }

    /**
     * Forwards every WebViewClient callback to the core client when one is set, and otherwise to
     * the ZenlaRex base client. Unlike the chrome proxy, every method here has an else branch, so
     * a missing core never silences a callback.
     */
    static class ProxyWebViewClient extends WVWebViewClient {
        /**
         * Declared as a plain WebViewClient, so only standard WebViewClient callbacks are called
         * through it, even though the constructor requires a WVWebViewClient.
         */
        private final WebViewClient mCore;

        /**
         * core may be null; context goes only to the superclass constructor.
         */
        ProxyWebViewClient(Context context, WVWebViewClient core) {
            super(context);
            mCore = core;
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            if (mCore != null) {
                mCore.onReceivedLoginRequest(view, realm, account, args);
            } else {
                super.onReceivedLoginRequest(view, realm, account, args);
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap faviconBmp) {
            if (mCore != null) {
                mCore.onPageStarted(view, url, faviconBmp);
            } else {
                super.onPageStarted(view, url, faviconBmp);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mCore != null) {
                mCore.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // String.format turns the int code into decimal text, so an errorCode of -2 is logged
            // as errorCode{-2}; logging comes before forwarding, so the error is recorded
            // whichever handler runs.
            PopLayerLog.Loge(String.format("WebViewClient.onReceivedError.errorCode{%s}.desc{%s}.failingUrl{%s}",errorCode,description,failingUrl));
            if (mCore != null) {
                mCore.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every URL offered for override is logged, with the format string and the url passed
            // straight to Logi rather than pre-formatted as in the error logs.
            PopLayerLog.Logi("ProxyWebClient.override.url{%s}",url);
            return mCore != null ? mCore.shouldOverrideUrlLoading(webView, url) : super
                    .shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This legacy String overload and the WebResourceRequest overload below are forwarded
            // separately, and a null return lets WebView load the resource normally.
            return mCore != null ? mCore.shouldInterceptRequest(view, url) : super
                    .shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The SslError is rendered through its toString; the handler that runs next decides
            // whether to proceed or cancel through sslErrorHandler.
            PopLayerLog.Loge(String.format("WebViewClient.onReceivedSslError.error{%s}",sslError));
            if (mCore != null) {
                mCore.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (mCore != null) {
                mCore.onLoadResource(view, url);
            } else {
                super.onLoadResource(view, url);
            }
        }

        /**
         * TargetApi only quiets lint for a callback added in API 23; WebView invokes it only on
         * releases that define it.
         */
        @Override
        @TargetApi(23)
        public void onPageCommitVisible(WebView view, String url) {
            if (mCore != null) {
                mCore.onPageCommitVisible(view, url);
            } else {
                super.onPageCommitVisible(view, url);
            }
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // The request-object overload is forwarded without logging, unlike the URL override
            // above.
            return mCore != null ? mCore.shouldInterceptRequest(webView, webResourceRequest) : super
                    .shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public void onTooManyRedirects(WebView webView, Message message, Message message1) {
            if (mCore != null) {
                // Both Message arguments are passed through untouched; the proxy neither sends nor
                // recycles them.
                mCore.onTooManyRedirects(webView, message, message1);
            } else {
                super.onTooManyRedirects(webView, message, message1);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // This request-based error overload is not logged, unlike the legacy errorCode
            // overload above.
            if (mCore != null) {
                mCore.onReceivedError(webView, webResourceRequest, webResourceError);
            } else {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (mCore != null) {
                // HTTP error responses reach the core or the superclass without any logging by
                // this proxy.
                mCore.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            } else {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (mCore != null) {
                // The proxy leaves it to the chosen handler to send either dontResend or resend.
                mCore.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (mCore != null) {
                // isReload is passed through unchanged, so reload handling is left entirely to the
                // chosen handler.
                mCore.doUpdateVisitedHistory(view, url, isReload);
            } else {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        @TargetApi(21)
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // The ClientCertRequest is not answered here; proceeding, ignoring or cancelling
            // belongs to whichever handler receives it.
            if (mCore != null) {
                mCore.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm) {
            if (mCore != null) {
                // The HttpAuthHandler passes through unchanged, so credentials are supplied or
                // refused by the chosen handler.
                mCore.onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // A true return keeps the key from WebView; keys WebView does not consume later arrive
            // through onUnhandledKeyEvent below.
            return mCore != null ? mCore.shouldOverrideKeyEvent(view, event) :
                    super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            if (mCore != null) {
                mCore.onUnhandledKeyEvent(view, event);
            } else {
                super.onUnhandledKeyEvent(view, event);
            }
        }

        @Override
        @TargetApi(21)
        public void onUnhandledInputEvent(WebView view, InputEvent event) {
            // The InputEvent overload is forwarded separately from the KeyEvent one, with the same
            // null-core fallback.
            if (mCore != null) {
                mCore.onUnhandledInputEvent(view, event);
            } else {
                super.onUnhandledInputEvent(view, event);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            if (mCore != null) {
                // Both scale factors pass through unchanged; the proxy keeps no record of the
                // current scale.
                mCore.onScaleChanged(view, oldScale, newScale);
            } else {
                super.onScaleChanged(view, oldScale, newScale);
            }
        }
    }

}
