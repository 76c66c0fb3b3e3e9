/*
 * Routes WebView navigation between the WebView and the Navn navigator, and injects global scripts
 * when a page finishes. shouldOverrideUrlLoading decides for top-level loads. In non-debuggable
 * builds, shouldInterceptRequest watches HTML sub-requests that follow a main-frame request
 * accepted by UrlUtil.isUseSystemWebView, tracking this through mainFrameHtml. Navigations taken
 * over from a request send a local finish broadcast keyed by the WebView's context.
 */
package app.webview3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.WVUrlUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.message.datasdk.facade.dataCompose.c_2;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.misc2.UrlUtil;
import logging.GlobalFlags;
import navigation.whitelist.WhiteListChecker;
import url.UrlHelper;

public final class NavWebViewClient extends WVUCWebViewClient {

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Scripts are injected only into a WVUCWebView, and before super.onPageFinished runs.
        if (webView instanceof WVUCWebView) {
            String originalScript = AliWVGlobalScriptsManager.joinScripts(webView.getContext(),
                    url, AliWVGlobalScriptsManager.globalProviders);
            WVUCWebView wvucWebView = (WVUCWebView) webView;
            wvucWebView.evaluateJavascript(originalScript);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // handleOverride gets the first say; when it returns true, nothing else here runs.
        if (UrlHelper.getInstance().handleOverride(this.mContext.get(), webView, url)) {
            return true;
        }

        // A URL that WVUrlUtil does not count as common is consumed: returning true stops the
        // WebView from loading it, and nothing else opens it.
        if (!WVUrlUtil.isCommonUrl(url)) return true;

        if (UrlHelper.getInstance().isNativeUrl(url)) {
            final Uri uri = Uri.parse(url);
            Navn.from().to(uri);
            return true;
        }

        // Only whitelisted URLs return false, the one path where the WebView loads the URL itself;
        // the rest open through Navn with NavOutAlertDisabled set.
        if (WhiteListChecker.instance.isWhiteListed(url)) {
            return false;
        }

        final Intent intent = new Intent();
        intent.putExtra("NavOutAlertDisabled", true);
        Uri uri = Uri.parse(url);
        Navn.from().to(uri, intent);
        return true;
    }

    /**
     * Set on each main-frame request and read by later sub-requests on this client instance; it
     * stays false until the first main-frame request arrives.
     */
    public boolean mainFrameHtml = false;

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if (GlobalFlags.isDebuggable()) {
            return super.shouldInterceptRequest(webView, request);
        }

        if (webView != null
                && request != null
                && request.getUrl() != null
                && request.getRequestHeaders() != null) {
            // Each main-frame request resets mainFrameHtml, so a page whose URL isUseSystemWebView
            // rejects turns off the sub-request handling below.
            if (request.isForMainFrame()) {
                mainFrameHtml = UrlUtil.isUseSystemWebView(request.getUrl());
                return super.shouldInterceptRequest(webView, request);
            } else if (mainFrameHtml) {
                // Only sub-requests whose Accept header contains text/html are considered; others
                // pass straight through.
                final String accept = request.getRequestHeaders().get("Accept");
                if (accept != null && accept.contains("text/html")) {
                    final String url = request.getUrl().toString();
                    if (UrlHelper.getInstance().isNativeUrl(url)) {
                        Navn.from().to(Uri.parse(url));
                        sendFinishBroadcast(webView);
                    } else if (!WhiteListChecker.instance.isWhiteListed(url)) {
                        // Only a URL that is not native gets here, so each sub-request navigates
                        // at most once and sends at most one finish broadcast.
                        Navn.from().to(Uri.parse(url));
                        sendFinishBroadcast(webView);
                    }
                }
            }
        }

        // Every path returns super's response, so this method only triggers navigation and never
        // replaces the loaded resource.
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Tags the broadcast with the WebView context's toString as contextId and sends it through
     * LocalBroadcastManager on the application context, which delivers only within this app's
     * process.
     */
    public static void sendFinishBroadcast(WebView webView) {
        final Intent intent = c_2.a("finishWvLiteActivity");
        intent.putExtra("contextId", webView.getContext().toString());
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    public NavWebViewClient(Context context) {
        super(context);
    }


}
