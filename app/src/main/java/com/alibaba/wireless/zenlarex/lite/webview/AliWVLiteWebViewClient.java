/*
 * Web view client for the lite container that routes navigation. Custom schemes and non-common
 * URLs are handled or swallowed, and native-route URLs and non-whitelisted URLs are handed to the
 * app navigator. Only whitelisted URLs load in place. After each page it runs the global DOM-end
 * scripts. A main-frame request sets the isIntercept flag, which decides whether HTML sub-requests
 * trigger navigation and a close broadcast; closeWebView is shared with the network delegate.
 */
package com.alibaba.wireless.zenlarex.lite.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.WVUrlUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.alibaba.wireless.zenlarex.lite.config.AliWVLiteUrlWhiteList;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.alibaba.wireless.zenlarex.util.UriUtils;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * webview 生成
 */

public class AliWVLiteWebViewClient extends WVUCWebViewClient {

    // 是否被重定向
    private boolean isIntercept = false;

    public AliWVLiteWebViewClient(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Order matters: the custom-scheme handler runs first, then non-common URLs return true so
        // the view never tries to load them.
        if (UrlConfig.getInstance().customSchemeAction(mContext.get(), webView, url)) {
            return true;
        }
        if(!WVUrlUtil.isCommonUrl(url)){
            return true;
        }

        //命中native前缀规则调用 nav模块跳转
        if(UrlConfig.getInstance().isNative(url)){
            Navn.from().to(Uri.parse(url));
            return true;
        }

        //在白名单站点内
        if (AliWVLiteUrlWhiteList.getInstance().isWhiteUrl(url)) {
            // Returning false lets the web view load the URL itself.
            return false;
        }
        //跳原生
        Intent intent = new Intent();
        // This is the same extra that the network delegate sets on its non-whitelist branch.
        intent.putExtra("NavOutAlertDisabled", true);
        Navn.from().to(Uri.parse(url), intent);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // 注入 DOM 结束时的全局脚本
        if (webView instanceof WVUCWebView) {
            String jsStr = AliWVGlobalScriptsManager.getScriptsOnDomEnd(webView.getContext(), url);
            ((WVUCWebView) webView).evaluateJavascript(jsStr);
        }

        super.onPageFinished(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        //如果是debug 不拦截
        if(Global.isDebug()){
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        if(webView == null || webResourceRequest == null || webResourceRequest.getUrl() == null || webResourceRequest.getRequestHeaders() == null){
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        // The flag persists across calls, so it applies to every later sub-request until the next
        // main-frame request resets it.
        if(webResourceRequest.isForMainFrame()){
            // 主框架请求决定是否拦截后续子请求
            isIntercept = UriUtils.checkSysWebViewStatus(webResourceRequest.getUrl());
        }else{
            //子请求拦截
            if(isIntercept){
                String accept = webResourceRequest.getRequestHeaders().get("Accept");
                // Accept containing text/html picks out requests for HTML documents rather than
                // scripts or images.
                if (accept != null && accept.contains("text/html")) {
                    String url = webResourceRequest.getUrl().toString();
                    if (UrlConfig.getInstance().isNative(url)) {
                        //跳原生
                        Navn.from().to(Uri.parse(url));
                        closeWebView(webView);
                    } else if (!AliWVLiteUrlWhiteList.getInstance().isWhiteUrl(url)) {
                        //跳原生
                        Navn.from().to(Uri.parse(url));
                        closeWebView(webView);
                    }
                }
            }
        }

        // Navigating here does not block the request, and the base class response is still
        // returned.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Sends a local "finishWvLiteActivity" broadcast keyed by the view context's toString, so only
     * a receiver comparing against that same string matches it. The webView argument must be
     * non-null.
     */
    public static void closeWebView(WebView webView) {
        Intent in = new Intent();
        in.setAction("finishWvLiteActivity");
        in.putExtra("contextId", webView.getContext().toString());
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(in);
    }
}
