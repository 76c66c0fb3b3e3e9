/*
 * Web view subclass that installs its own WVUCWebChromeClient from every constructor. That client
 * forwards each received page title, after the parent's handling, to an optional listener.
 */
package com.taobao.message.uibiz.chat.drawermenu.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

/**
 * WVUCWebView 子类主要用来解决在Hybrid页面获取Title问题
 */
public class XBWVUCWebView extends WVUCWebView {

    /**
     * Null until set. Setting it back to null, as MPDrawerMenuView.destroyWebView does, stops
     * title forwarding.
     */
    private OnWebviewTitleReceivedListener receivedTitleListener;

    public XBWVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public XBWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XBWVUCWebView(Context context) {
        super(context);
        init();
    }

    void init() {
        // Any later setWebChromeClient call on this view replaces this client.
        setWebChromeClient(new WVUCWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (receivedTitleListener != null) {
                    receivedTitleListener.onReceivedTitle(webView, s);
                }
            }
        });
    }

    public void setWebviewTitleReceivedListener(OnWebviewTitleReceivedListener listener) {
        this.receivedTitleListener = listener;
    }

    /**
     * WebView回调获取Title
     */
    public interface OnWebviewTitleReceivedListener {
        /**
         * Receives the raw title, which may be empty; any filtering is up to the listener.
         */
        void onReceivedTitle(WebView webView, String title);
    }
}
