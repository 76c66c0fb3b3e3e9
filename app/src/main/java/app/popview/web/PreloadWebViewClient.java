/*
 * Serves web requests from preloaded data and closes an InteractionWebView when a load fails with
 * error code 402. A request is first offered to the HTML interceptor, then to the base client, and
 * then to the resource interceptor, which only handles combo requests. setMainFrameUrl passes one
 * URL to both interceptors. The constructor and every method first ask InstrumentAPI.support
 * whether the flag handles their id; if so, the receiver and arguments go to surgeon$dispatch and
 * the local body is skipped.
 */
package app.popview.web;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.alibaba.wireless.zenlarex.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.zenlarex.pagecache.intercept.html.PreloadHtmlInterceptor;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Web view client that serves preloaded HTML and resources,
 * and closes an {@link InteractionWebView} on error code 402.
 */
public final class PreloadWebViewClient extends WVUCWebViewClient {

    // Hot-patch hook, looked up by name by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * 预加载数据
     */
    public PreloadResourceInterceptor resourceInterceptor;
    /**
     * HTML 预加载
     */
    public PreloadHtmlInterceptor htmlInterceptor;

    public PreloadWebViewClient(Context context) {
        super(context);
        ISurgeon surgeon = $surgeonFlag;
        // When id 1 is handled by the hook, neither interceptor is created here, so both fields
        // are left null.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            resourceInterceptor = new PreloadResourceInterceptor();
            htmlInterceptor = new PreloadHtmlInterceptor();
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String s, String s1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, webView, i, s, s1});
            return;
        }
        super.onReceivedError(webView, i, s, s1);
        // The base handling always runs first, and only code 402 on an InteractionWebView closes
        // the view; other codes or view types are left as the base client handled them.
        if (i == 402 && webView instanceof InteractionWebView) {
            ((InteractionWebView) webView).close();
        }
    }

    public final void setMainFrameUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        // Both interceptors are given the same URL, unchanged.
        resourceInterceptor.setUrl(url);
        htmlInterceptor.setUrl(url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (WebResourceResponse) surgeon.surgeon$dispatch("3", new Object[]{this, view, request});
        }
        WebResourceResponse response;
        // The HTML interceptor is asked only when it claims the request, and a null response from
        // it falls through instead of ending the lookup.
        if (htmlInterceptor.shouldIntercept(request)) {
            response = htmlInterceptor.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        // A non-null response from the base client wins over the resource interceptor.
        response = super.shouldInterceptRequest(view, request);
        if (response != null) {
            return response;
        }
        // Only combo requests reach the resource interceptor, and its result, null included, is
        // returned as is; any other request gets null, so the web view loads it itself.
        if (resourceInterceptor.isComboRequest(request)) {
            return resourceInterceptor.shouldInterceptRequest(view, request);
        }
        return null;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, webView, webResourceRequest, webResourceError});
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // The error object is checked for null before reading its code; the 402 rule matches the
        // older overload.
        if (webResourceError != null
                && webResourceError.getErrorCode() == 402
                && webView instanceof InteractionWebView) {
            ((InteractionWebView) webView).close();
        }
    }
}
