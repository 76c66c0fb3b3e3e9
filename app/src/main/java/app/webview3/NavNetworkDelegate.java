/*
 * Watches WebView responses in non-debuggable builds and, when a response is HTML, moves
 * navigation out of the WebView. URLs that UrlHelper marks native go to Navn, and URLs not on the
 * whitelist go to Navn with NavOutAlertDisabled set. In both cases the hosting page is told to
 * finish through NavWebViewClient.sendFinishBroadcast. Whitelisted HTML and non-HTML responses are
 * left alone.
 */
package app.webview3;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Navn;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import logging.GlobalFlags;
import navigation.whitelist.WhiteListChecker;
import url.UrlHelper;

public final class NavNetworkDelegate extends INetworkDelegate {

    @Override
    public final void onBeforeSendRequest(WebView view, IRequestData requestData) {
        super.onBeforeSendRequest(view, requestData);
    }

    @Override
    public final void onResponseReceived(WebView view, IResponseData responseData) {
        super.onResponseReceived(view, responseData);
        if (!GlobalFlags.isDebuggable()
                && view != null
                && responseData != null
                && responseData.getHeaders() != null) {
            final String contentType = responseData.getHeaders().get("Content-Type");
            // Uses contains rather than equals, so a value such as "text/html; charset=utf-8" also
            // matches.
            if (contentType != null && contentType.contains("text/html")) {
                final String url = responseData.getUrl();
                // Native is tested before the whitelist, so a native URL never reaches the
                // whitelist check.
                if (UrlHelper.getInstance().isNativeUrl(url)) {
                    Navn.from().to(Uri.parse(url));
                    NavWebViewClient.sendFinishBroadcast(view);
                } else if (!WhiteListChecker.instance.isWhiteListed(url)) {
                    final Intent intent = new Intent();
                    intent.putExtra("NavOutAlertDisabled", true);
                    Navn.from().to(Uri.parse(url), intent);
                    NavWebViewClient.sendFinishBroadcast(view);
                }
            }
        }
    }
}
