package com.alibaba.wireless.mellerel.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import app.mellerel.UrlUtil;
import web.loading.LoadingPageClient;

/**
 * Uc引擎WebView
 *
 */
public class WNUcWebView extends AliWebView {
    public static final String WX_TAG = "x-weex";
    /**
     * Shared by the constructors, the title callback and the setters; it is null after
     * onDetachedFromWindow, so every use is null-checked.
     */
    private LoadingPageClient mUcWebViewClient;
    private AliWebChromeClient mUcWebChromeClient;

    private final String HTTP_SCHEMA = "http://";
    private final String HTTPS_SCHEMA = "https://";

    public WNUcWebView(Context context) {
        super(context);

        // All three constructors repeat this same setup, so a change here must be made in each of
        // them.
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);

        // The title callback built in initOther reads this field when a title arrives, so the
        // client is assigned before initOther runs.
        mUcWebViewClient = new LoadingPageClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }

    public WNUcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);

        mUcWebViewClient = new LoadingPageClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }

    public WNUcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);

        mUcWebViewClient = new LoadingPageClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);

        initOther(context);
    }


    private void initOther(Context context) {
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            // 不屏蔽网络图片加载
            webSettings.setBlockNetworkImage(false);
        }

        // Receiving a title is treated as the page being ready, and the loading view is dismissed;
        // the null check covers titles that arrive after detach has cleared the client.
        mUcWebChromeClient = new AliWebChromeClient(context){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                //关闭loading
                if (mUcWebViewClient != null) {
                    mUcWebViewClient.dismissLoading();
                }
            }
        };
        setWebChromeClient(mUcWebChromeClient);
    }

    // 仅仅作为原有方法调用，正常Url Normalize场景下会在loadUrl(String url, Map<String, String> headers) 中进行转换
    @Override
    public void loadUrl(String loadUrl) {
        // Loads on a destroyed view are ignored; the two-argument overload has no such check.
        if(isDestroied()) {
            return;
        }
        // A fresh mutable map is needed because the overload writes the header into it.
        Map<String, String> headers = new HashMap<>();
        headers.put(WX_TAG, String.valueOf(1));
        loadUrl(loadUrl, headers);
    }

    @Override
    public void onDetachedFromWindow() {
        // The loading view is cleared before the client reference is dropped, so the client no
        // longer holds that view.
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setLoadingView(null);
        }
        mUcWebViewClient = null;
        mUcWebChromeClient = null;

        super.onDetachedFromWindow();
    }

    public void setCommonAssembleView(CommonAssembleView commonAssembleView) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setLoadingView(commonAssembleView);
        }
    }


    public void setPageLifecycle(IPageLoadLifecycle pageLifecycle) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setPageLoadLifecycle(pageLifecycle);
        }
    }

    @Override
    public void loadUrl(String loadUrl, Map<String, String> headers) {
        String normalizeUrl = UrlUtil.normalizeUrl(loadUrl);

        //转换url to https
        String newUrl = normalizeUrl;
        if (newUrl.startsWith(HTTP_SCHEMA)) {
            newUrl = HTTPS_SCHEMA + newUrl.substring(HTTP_SCHEMA.length());
        }

        // Callers must pass a non-null, mutable map; any value they gave for this key is
        // overwritten with "1".
        headers.put(WX_TAG, String.valueOf(1));
        super.loadUrl(newUrl, headers);
    }
}
