/*
 * A web view client for pop-up web pages that answers requests from preload caches and closes the
 * hosting InteractionWebView when a load fails with error code 402. setMainFrameUrl hands the page
 * URL to both interceptors. Each request then tries the HTML interceptor, then the base client,
 * then the resource interceptor, and the first non-null response is returned. Both onReceivedError
 * overloads run the base handling first and then close the view on 402.
 */
package com.alibaba.wireless.popview.view.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.alibaba.wireless.zenlarex.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.zenlarex.pagecache.intercept.html.PreloadHtmlInterceptor;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class InteractionWebViewClient extends WVUCWebViewClient {

    private PreloadResourceInterceptor mPreloadResourceInterceptor;
    private PreloadHtmlInterceptor mPreloadHtmlInterceptor;


    public InteractionWebViewClient(Context context){
        super(context);

        initIntercept();
    }

    /**
     * Both interceptors are created from the constructor, so they already exist when
     * setMainFrameUrl or shouldInterceptRequest is called.
     */
    private void initIntercept(){
        mPreloadResourceInterceptor = new PreloadResourceInterceptor();
        mPreloadHtmlInterceptor = new PreloadHtmlInterceptor();
    }

    public void setMainFrameUrl(String mainFrameUrl) {
        mPreloadResourceInterceptor.setUrl(mainFrameUrl);
        mPreloadHtmlInterceptor.setUrl(mainFrameUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Preloaded HTML is checked ahead of the base client, so a cached document wins; if the
        // interceptor claims the request but returns null, lookup falls through.
        if (mPreloadHtmlInterceptor.shouldIntercept(request)) {
            WebResourceResponse result = mPreloadHtmlInterceptor.shouldInterceptRequest(webView, request);
            if (result != null) {
                return result;
            }
        }
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, request);
        if(webResourceResponse != null){
            return webResourceResponse;
        }

        // The resource interceptor is tried only when neither the HTML interceptor nor the base
        // client produced a response. The final null lets the web view load the request normally.
        if (mPreloadResourceInterceptor.shouldIntercept(request)) {
            WebResourceResponse cdnResponse = mPreloadResourceInterceptor.shouldInterceptRequest(webView, request);
            if (cdnResponse != null) {
                return cdnResponse;
            }
        }
        return null;
    }

    /**
     * 错误码为402时关闭弹窗
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        if (errorCode == 402) {
            if(webView instanceof InteractionWebView){
                ((InteractionWebView) webView).close();
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // This is the same 402 check for the request-based callback. The null guard covers a
        // missing error object, and a view that is not an InteractionWebView stays open.
        if(webResourceError != null && webResourceError.getErrorCode() == 402){
            if(webView instanceof InteractionWebView){
                ((InteractionWebView) webView).close();
            }
        }
    }
}
