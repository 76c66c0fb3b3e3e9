/*
 * Network hook for the lite web view. After the base class handles each received response, an HTML
 * response is checked against the native-route rules and the URL whitelist. A native-route match
 * or a non-whitelisted URL is opened through the navigator, and the current page is closed by
 * broadcast. The request hook adds nothing beyond the base call, and the response check is skipped
 * in debug builds.
 */
package com.alibaba.wireless.zenlarex.lite.webview;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.alibaba.wireless.zenlarex.lite.config.AliWVLiteUrlWhiteList;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

/**
 * WVLite连接管理
 */
public class AliWVLNetworkDelegate extends INetworkDelegate {

    @Override
    public void onBeforeSendRequest(WebView webView, IRequestData iRequestData) {
        super.onBeforeSendRequest(webView, iRequestData);

        onBeforeSendRequestInternal(webView, iRequestData);
    }

    @Override
    public void onResponseReceived(WebView webView, IResponseData iResponseData) {
        super.onResponseReceived(webView, iResponseData);

        onReceiveResponse(webView, iResponseData);
    }

    private void onBeforeSendRequestInternal(WebView webView, IRequestData iRequestData) {

    }

    /**
     * HTML 响应命中原生规则或不在白名单内时跳转并关闭当前页面
     */
    private void onReceiveResponse(WebView webView, IResponseData iResponseData) {
        if (Global.isDebug()) return;

        // Without headers the content type cannot be read, so such responses are left alone.
        if (webView == null || iResponseData == null || iResponseData.getHeaders() == null)
            return;
        String contentType = iResponseData.getHeaders().get("Content-Type");
        // contains rather than equals, so a value with a charset such as "text/html;
        // charset=utf-8" still matches.
        if (contentType != null && contentType.contains("text/html")) {
            String url = iResponseData.getUrl();
            if (UrlConfig.getInstance().isNative(url)) {
                Navn.from().to(Uri.parse(url));
                AliWVLiteWebViewClient.closeWebView(webView);
            }else if (!AliWVLiteUrlWhiteList.getInstance().isWhiteUrl(url)) {
                //跳原生
                Intent intent = new Intent();
                // The extra is set only on the non-whitelisted branch; the native-route branch
                // navigates without it.
                intent.putExtra("NavOutAlertDisabled", true);
                Navn.from().to(Uri.parse(url), intent);
                AliWVLiteWebViewClient.closeWebView(webView);
            }
        }
    }
}
