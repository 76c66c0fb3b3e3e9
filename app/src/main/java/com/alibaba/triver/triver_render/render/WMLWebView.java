/*
 * Declares the web view contract used by the render layer on top of WindVane's IWVWebView: app and
 * client ids, loading, reload, pause and resume, context swapping, scroll listening and renderer
 * messaging. Methods prefixed with an underscore give callers a fixed name for each operation.
 * Implementations may add behaviour to these calls, as WMLTRWebView does when it fires the load
 * callback on reload.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;

public interface WMLWebView extends IWVWebView {

    String getAppId();

    String getClientId();


    void setAppId(String appId);

    void destroyWebView();

    void _loadUrl(final String url);

    void _reload();

    void _onPause();

    void _onResume();

    View _getRootView();

    void setLoadCallback(LoadCallback callback);


    /**
     * WMLTRWebView invokes onLoad right before each reload, including reloads started through
     * _reload.
     */
    interface LoadCallback {
        void onLoad();
    }

    void setOuterCtx(Context context);

    boolean isAttached();

    void setScrollListener(ScrollChangedCallback callback);


    void sendMessageToRenderer(Object payload);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void setWebViewClient(WebViewClient webViewClient);

    boolean canGoBack();

    void goBack();

    void render(String url);

}
