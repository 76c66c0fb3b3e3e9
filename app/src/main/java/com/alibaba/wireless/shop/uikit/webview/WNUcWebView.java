/*
 * Web view that configures scroll bars, image loading and its own clients on construction. It
 * routes every page load through a URL rewrite, a forced https scheme and an x-weex header. Each
 * of the three constructors repeats the same setup and then calls initOther, which installs a
 * chrome client that dismisses the WebView client's loading state once a page title arrives.
 * setCommonAssembleView and setPageLifecycle forward to the WebView client. onDetachedFromWindow
 * releases both clients, after which those setters do nothing.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import app.route.UrlRewriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置WebView的一些常用属性
 */
public class WNUcWebView extends AliWebView {
    private static transient ISurgeon $surgeonFlag;

    private final String HTTP_SCHEMA = "http://";
    private final String HTTPS_SCHEMA = "https://";

    /**
     * Set in every constructor and nulled on detach; every use checks it for null.
     */
    private WNUcWebViewClient mUcWebViewClient;
    private AliWebChromeClient mUcWebChromeClient;
    public static final String WX_TAG = "x-weex";

    public WNUcWebView(Context context) {
        super(context);

        // Hides scroll bars with zero size and no fading edge; the vertical bar is also disabled
        // on the core view.
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        // The client is stored in the field within the same expression, so initOther and the
        // chrome client can reach it.
        setWebViewClient(mUcWebViewClient = new WNUcWebViewClient(context));
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }

    public WNUcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        setWebViewClient(mUcWebViewClient = new WNUcWebViewClient(context));
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }

    public WNUcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        setWebViewClient(mUcWebViewClient = new WNUcWebViewClient(context));
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }

    /**
     * 和UC SDK的一些零碎配置
     */
    private void initOther(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            // Lets images load over the network; this step is skipped when getSettings returns
            // null.
            webSettings.setBlockNetworkImage(false);
        }

        // The anonymous client reads mUcWebViewClient at call time, so a title that arrives after
        // detach no longer dismisses loading.
        setWebChromeClient(mUcWebChromeClient = new AliWebChromeClient(context) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onReceivedTitle(WebView webView, String s) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, webView, s});
                    return;
                }
                super.onReceivedTitle(webView, s);

                if(mUcWebViewClient != null) {
                    mUcWebViewClient.dismissLoading();
                }
            }
        });
    }

    @Override
    public void loadUrl(String uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, uri});
            return;
        }
        // Delegates to the two-argument loadUrl, which puts the same header again and also
        // rewrites the URL.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(WX_TAG, String.valueOf(1));
        loadUrl(uri, headers);
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The assembly view is cleared on the client before the client reference is dropped.
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(null);
        }
        mUcWebViewClient = null;
        mUcWebChromeClient = null;

        super.onDetachedFromWindow();
    }

    public void setCommonAssembleView(CommonAssembleView assembleView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, assembleView});
            return;
        }
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(assembleView);
        }
    }

    public void setPageLifecycle(IPageLoadLifecycle pageLoadLifecycle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageLoadLifecycle});
            return;
        }
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setPageLoadLifecycle(pageLoadLifecycle);
        }
    }

    @Override
    public void loadUrl(String uri, Map<String, String> headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, uri, headers});
            return;
        }
        uri = UrlRewriter.rewriteUrl(uri);
        // http 链接统一替换为 https
        if (uri.startsWith(HTTP_SCHEMA)) {
            uri = HTTPS_SCHEMA + uri.substring(HTTP_SCHEMA.length());
        }
        // headers must be a non-null, mutable map: x-weex with value 1 is put into the caller's
        // map, overwriting any value already there.
        headers.put(WX_TAG, String.valueOf(1));
        super.loadUrl(uri, headers);
    }

}
