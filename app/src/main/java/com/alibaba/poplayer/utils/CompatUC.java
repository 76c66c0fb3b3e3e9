/*
 * Wraps an optional UC web chrome client and web view client in proxies built on
 * WVUCWebChromeClient and WVUCWebViewClient, so callbacks reach the wrapped client and a few are
 * also logged through PopLayerLog. Each proxy holds one final core reference set at construction.
 * Every overridden callback checks that reference for null, then calls either the core or the
 * inherited base method with the same arguments and returns that result unchanged. Console
 * messages, load errors, SSL errors and URL overrides are logged before this dispatch, so they are
 * recorded whichever side handles them.
 */
package com.alibaba.poplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Holds no state of its own; it only groups the two nested proxies, which are package-private and
 * so can only be built from within this package.
 */
public class CompatUC {
    /**
     * Private so the grouping class cannot be instantiated; only the nested proxies are meant to
     * be created.
     */
    private CompatUC() {

    }

    // Forwards every callback to the wrapped client if there is one, otherwise to the default implementation.
    static final class ProxyUCWebChromeClient extends WVUCWebChromeClient{
        /**
         * Final, so whether calls go to the core or to the base class is fixed for the proxy's
         * lifetime; null means every overridden callback falls back to the inherited code.
         */
        private final WebChromeClient mCore;
        /**
         * The parameter is a WVUCWebChromeClient while the field is the UC WebChromeClient type,
         * so the first must be a subtype for this assignment to compile. super(ctx) runs even when
         * a core is given, so the inherited fallback is always initialised. Any callback this
         * class does not override runs the base-class code, never the core's.
         */
        public ProxyUCWebChromeClient(Context ctx, WVUCWebChromeClient core) {
            super(ctx);
            mCore = core;
        }

        /**
         * Returns whatever the chosen side returns, including null, without checking it.
         */
        @Override public Bitmap getDefaultVideoPoster() {
            return mCore != null ? mCore.getDefaultVideoPoster() : super.getDefaultVideoPoster();
        }

        @Override public View getVideoLoadingProgressView() {
            return mCore != null ? mCore.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
        }

        @Override public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
            if(mCore != null) {
                mCore.getVisitedHistory(valueCallback);
            } else {
                super.getVisitedHistory(valueCallback);
            }
        }

        @Override public void onCloseWindow(WebView webView) {
            if(mCore != null) {
                mCore.onCloseWindow(webView);
            } else {
                super.onCloseWindow(webView);
            }
        }

        /**
         * Logs before delegating, so every console message is recorded even when the core consumes
         * it or throws afterwards.
         */
        @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            PopLayerLog.Logi(ConsoleLogger.encodeWebConsoleLogInfo(consoleMessage));
            // The boolean is passed back unchanged, so whether the message counts as handled is
            // decided entirely by the core, or by the base class when there is none.
            return mCore!=null?mCore.onConsoleMessage(consoleMessage):super.onConsoleMessage(consoleMessage);
        }

        @Override public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            return mCore!=null?mCore.onCreateWindow(webView, b, b1, message):super.onCreateWindow(webView, b, b1, message);
        }

        @Override public void onGeolocationPermissionsHidePrompt() {
            if(mCore != null) {
                mCore.onGeolocationPermissionsHidePrompt();
            } else {
                super.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
            if(mCore != null) {
                mCore.onGeolocationPermissionsShowPrompt(s, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }
        }

        @Override public void onHideCustomView() {
            if(mCore != null) {
                mCore.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        /**
         * Whichever side runs receives the same JsResult and becomes responsible for confirming or
         * cancelling it. The proxy adds nothing to that decision.
         */
        @Override public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return mCore!=null?mCore.onJsAlert(webView, s, s1, jsResult):super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            return mCore!=null?mCore.onJsBeforeUnload(webView, s, s1, jsResult):super.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        @Override public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return mCore!=null?mCore.onJsConfirm(webView, s, s1, jsResult):super.onJsConfirm(webView, s, s1, jsResult);
        }

        /**
         * The fourth string argument and the JsPromptResult are forwarded together, so the answer
         * a core gives through the result reaches the page unchanged.
         */
        @Override public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return mCore!=null?mCore.onJsPrompt(webView, s, s1, s2, jsPromptResult):super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        /**
         * The progress value is forwarded as received; no clamping or filtering happens here.
         */
        @Override public void onProgressChanged(WebView webView, int i) {
            if(mCore != null) {
                mCore.onProgressChanged(webView, i);
            } else {
                super.onProgressChanged(webView, i);
            }
        }

        @Override public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            if(mCore != null) {
                mCore.onReceivedIcon(webView, bitmap);
            } else {
                super.onReceivedIcon(webView, bitmap);
            }
        }

        @Override public void onReceivedTitle(WebView webView, String s) {
            if(mCore != null) {
                mCore.onReceivedTitle(webView, s);
            } else {
                super.onReceivedTitle(webView, s);
            }
        }

        @Override public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
            if(mCore != null) {
                mCore.onReceivedTouchIconUrl(webView, s, b);
            } else {
                super.onReceivedTouchIconUrl(webView, s, b);
            }
        }

        @Override public void onRequestFocus(WebView webView) {
            if(mCore != null) {
                mCore.onRequestFocus(webView);
            } else {
                super.onRequestFocus(webView);
            }
        }

        /**
         * Fully qualified because the imported WebChromeClient is the UC class, and the callback
         * type here comes from the Android framework class of the same name.
         */
        @Override public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
            if(mCore != null) {
                mCore.onShowCustomView(view, customViewCallback);
            } else {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        /**
         * FileChooserParams is the UC nested type. The ValueCallback is handed to exactly one
         * side, which must be the one to deliver the chosen Uri array.
         */
        @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return mCore!=null?mCore.onShowFileChooser(webView, valueCallback, fileChooserParams):super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }

        /**
         * This single-argument chooser is forwarded separately from onShowFileChooser, so a core
         * that handles only one of them gets base-class behaviour for the other.
         */
        @Override public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if(mCore != null) {
                mCore.openFileChooser(valueCallback);
            } else {
                super.openFileChooser(valueCallback);
            }
        }


    }

    // Forwards every callback to the wrapped client if there is one, otherwise to the default implementation.
    static final class ProxyUCWebViewClient extends WVUCWebViewClient {
        /**
         * Same rule as the chrome proxy: final, and null sends every overridden callback to the
         * inherited WVUCWebViewClient code.
         */
        private final WVUCWebViewClient mCore;
        /**
         * Package-private, unlike the chrome proxy's public constructor. super(ctx) runs before
         * the core is stored, so the fallback base is set up regardless of the core.
         */
        ProxyUCWebViewClient(Context ctx, WVUCWebViewClient core){
            super(ctx);
            mCore = core;
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            if(mCore != null) {
                mCore.doUpdateVisitedHistory(webView, s, b);
            } else {
                super.doUpdateVisitedHistory(webView, s, b);
            }
        }

        @Override
        public void onFormResubmission(WebView webView, Message message, Message message1) {
            if(mCore != null) {
                mCore.onFormResubmission(webView, message, message1);
            } else {
                super.onFormResubmission(webView, message, message1);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            if(mCore != null) {
                mCore.onLoadResource(webView, s);
            } else {
                super.onLoadResource(webView, s);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if(mCore != null) {
                mCore.onPageFinished(webView, s);
            } else {
                super.onPageFinished(webView, s);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if(mCore != null) {
                mCore.onPageStarted(webView, s, bitmap);
            } else {
                super.onPageStarted(webView, s, bitmap);
            }
        }

        /**
         * The log line is written before dispatch and does not affect which side handles the
         * error.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String desc, String failingUrl) {
            // errorCode is boxed for %s and printed in decimal; for example, errorCode 7 with desc
            // "x" yields "...errorCode{7}.desc{x}.failingUrl{...}".
            PopLayerLog.Loge(String.format("UCWebViewClient.onReceivedError.errorCode{%s}.desc{%s}.failingUrl{%s}", errorCode, desc, failingUrl));

            if(mCore != null) {
                mCore.onReceivedError(webView, errorCode, desc, failingUrl);
            } else {
                super.onReceivedError(webView, errorCode, desc, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            if(mCore != null) {
                mCore.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            } else {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The SslError is rendered through its toString inside the braces. This happens before
            // dispatch, so it is logged even if the handling side throws.
            PopLayerLog.Loge(String.format("UCWebViewClient.onReceivedSslError.sslError{%s}", sslError));

            // The same SslErrorHandler goes to exactly one side, which must resolve it; the proxy
            // itself never proceeds or cancels.
            if(mCore != null) {
                mCore.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        /**
         * Takes no view argument, so the forwarded call carries nothing beyond the notification
         * itself.
         */
        @Override
        public void onRestoreSnapshotFileCompleted() {
            if(mCore != null) {
                mCore.onRestoreSnapshotFileCompleted();
            } else {
                super.onRestoreSnapshotFileCompleted();
            }
        }

        /**
         * The two scale values are forwarded in their original order.
         */
        @Override
        public void onScaleChanged(WebView webView, float v, float v1) {
            if(mCore != null) {
                mCore.onScaleChanged(webView, v, v1);
            } else {
                super.onScaleChanged(webView, v, v1);
            }
        }

        @Override
        public void onUnhandledInputEvent(WebView webView, InputEvent inputEvent) {
            if(mCore != null) {
                mCore.onUnhandledInputEvent(webView, inputEvent);
            } else {
                super.onUnhandledInputEvent(webView, inputEvent);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            if(mCore != null) {
                mCore.onUnhandledKeyEvent(webView, keyEvent);
            } else {
                super.onUnhandledKeyEvent(webView, keyEvent);
            }
        }

        /**
         * Each shouldInterceptRequest overload dispatches independently. A null response from
         * either side is returned as is, letting the web view load the resource normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return mCore != null ? mCore.shouldInterceptRequest(webView, s) : super.shouldInterceptRequest(webView, s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return mCore != null ? mCore.shouldInterceptRequest(webView, webResourceRequest) : super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return mCore != null ? mCore.shouldOverrideKeyEvent(webView, keyEvent) : super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /**
         * Returning true from the chosen side keeps the web view from loading the URL itself; the
         * proxy only passes that answer back.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every URL the web view asks about is logged, whether or not a core exists.
            PopLayerLog.Logi("ProxyWebClient.override.url{%s}", url);
            return mCore != null ? mCore.shouldOverrideUrlLoading(webView, url) : super.shouldOverrideUrlLoading(webView, url);
        }
    }

}
