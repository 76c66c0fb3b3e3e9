/*
 * Creates AliWebView instances and a PreloadWebViewClient subclass whose page-start and error
 * overrides run the base handling before notifying the callback. Page finish parses the URL, may
 * switch on an immersive status bar before the base handling, may signal prerender success after
 * it, and notifies the callback last.
 */
package web.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.export.adapter.IWVUCWebViewAdapter;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.uc.webview.export.WebView;

/**
 * Supplies ZenlaRex with its web view and a client that forwards page events to an optional load
 * callback.
 */
public final class ZenlaRexWebViewAdapter implements IWVUCWebViewAdapter {

    @NonNull
    @Override
    public final WVUCWebView createWVUCWebView(@NonNull Context context) {
        // Every web view ZenlaRex creates through this adapter is an AliWebView.
        return new AliWebView(context);
    }

    @NonNull
    @Override
    public final WVUCWebViewClient createWVUCWebViewClient(@NonNull Context context, @Nullable final IWVUCWebViewAdapter.WebViewLoadCallback callback) {
        // The callback may be null; every override then only runs the base client's handling.
        return new PreloadWebViewClient(context) {
            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (callback != null) {
                    callback.onPageStarted(url);
                }
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (callback != null) {
                    callback.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                Uri uri;
                try {
                    // Only hierarchical URIs are kept, so an opaque URI (no slash after the
                    // scheme's colon) gives null and every query flag below reads as off; a parse
                    // exception is logged as a warning and treated the same.
                    Uri parsedUri = Uri.parse(url);
                    uri = parsedUri.isHierarchical() ? parsedUri : null;
                } catch (Exception e) {
                    RVLLog.log(RVLLevel.Warn, "ZenlaRex/AliWVUCWebViewAdapter", "parseHierarchicalUri error: " + e.getMessage());
                    uri = null;
                }

                // Immersive mode needs a WVUCWebView and the query value exactly "1":
                // "?__immersive__=1" enables it, "=true" does not; it is set before
                // super.onPageFinished runs.
                boolean setStatusBarImmersive = webView instanceof WVUCWebView && uri != null && "1".equals(uri.getQueryParameter("__immersive__"));
                if (setStatusBarImmersive) {
                    RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWVUCWebViewAdapter", "onPageFinished: set status bar immersive, url=" + uri);
                    ((WVUCWebView) webView).setStatusBarImmersive(true);
                }

                super.onPageFinished(webView, url);

                if (webView instanceof WVUCWebView) {
                    WVUCWebView wvUcWebView = (WVUCWebView) webView;
                    boolean isClientPrerender = wvUcWebView.getWebViewContext().isClientPrerender();
                    boolean webviewReadyOnLoad = uri != null && "1".equals(uri.getQueryParameter("x-prerender-ready-onload"));
                    // Prerender success is reported only when the web view context is a client
                    // prerender and x-prerender-ready-onload is exactly "1"; a normal load
                    // carrying the flag does nothing here.
                    boolean prerenderReadyOnLoad = isClientPrerender && webviewReadyOnLoad;
                    if (prerenderReadyOnLoad) {
                        RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWVUCWebViewAdapter", "onPageFinished: client prerender ready by x-prerender-ready-onload, url=" + uri);
                        wvUcWebView.getWebViewContext().notifyPrerenderSuccess();
                    }
                }

                // The callback hears of the finish only after the status bar and prerender steps.
                if (callback != null) {
                    callback.onPageFinished(url);
                }
            }
        };
    }
}
