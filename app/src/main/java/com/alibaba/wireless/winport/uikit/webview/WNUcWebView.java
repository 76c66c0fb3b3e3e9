/*
 * A web view that hides its scrollbars and passes every URL through a rewrite step before loading.
 * Each constructor runs the same setup and installs its own WNUcWebViewClient, and
 * setCommonAssembleView forwards the loading view to that client; detaching clears that link.
 * Loads through either overload carry the x-weex header set to 1, and http URLs are upgraded to
 * https when the config flag is on.
 */
package com.alibaba.wireless.winport.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.winport.config.WNConfig;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;

import java.util.HashMap;
import java.util.Map;

public class WNUcWebView extends AliWebView {
    private final String HTTP_SCHEMA = "http://";
    private final String HTTPS_SCHEMA = "https://";
    private WNUcWebViewClient mUcWebViewClient;
    public WNUcWebView(Context context) {
        super(context);
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
    }

    public WNUcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
    }

    public WNUcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(null);
        }
        // Once the client is dropped, later setCommonAssembleView calls do nothing for this view.
        mUcWebViewClient = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void loadUrl(String url) {
        // Builds a fresh header map so the overload below can add the tag to it.
        Map<String, String> headers = new HashMap<>();
        headers.put(WX_TAG, String.valueOf(1));
        loadUrl(url, headers);
    }

    public static final String WX_TAG = "x-weex";
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        if (url.startsWith(HTTP_SCHEMA) && WNConfig.IS_HTTPS) {
            url = HTTPS_SCHEMA + url.substring(HTTP_SCHEMA.length());
        }
        // The header is written into the caller's map, so that map must be non-null and mutable.
        additionalHttpHeaders.put(WX_TAG, String.valueOf(1));
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void setCommonAssembleView(CommonAssembleView commonAssembleView) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(commonAssembleView);
        }
    }
}
