/*
 * Adapts WindVane web views of two kinds, the native WVWebView and the UC-based WVUCWebView, by
 * checking the concrete type and calling the matching API. initialize turns on JavaScript, turns
 * off password saving, and makes the background transparent. It also exposes the WVPopLayer and
 * WVUIToast plugins bound to the container and replaces the error view. hookWebViewClient wraps
 * the chrome and page clients already installed in proxy classes, and destroy and setLayerType
 * forward to the view. Objects of neither type are left untouched by initialize, hookWebViewClient
 * and destroy.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.alibaba.poplayer.plugin.PopLayerWVPlugin;
import com.alibaba.poplayer.plugin.UIToastWVPlugin;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.util.HashSet;
import java.util.Set;

/**
 * WebView Compat,Hook WebViewCient And WebChromeClient.
 */
public class WebViewCompat {

    private WebViewCompat() {
    }


    /**
     * Package-private: looks up the clients the web view currently holds through
     * InternalDebugger.findMemberInClassMap and installs proxies built around them for
     * targetActivity; any exception thrown on the way propagates to the caller.
     */
    static void hookWebViewClient(IWVWebView wvWebView, Activity targetActivity) throws Exception {
        if (wvWebView instanceof WVWebView) {
            final WVWebView webView = WVWebView.class.cast(wvWebView);

            //1: WebChromeClient Hook.
            Class<? extends WebChromeClient> clz = WebChromeClient.class;

            // The visited-class set is passed to the lookup and cleared before the second search,
            // so the page-client search does not start with classes recorded while finding the
            // chrome client.
            Set<Class<?>> hasSearchClass = new HashSet<>();
            Object webChromeClient = InternalDebugger.findMemberInClassMap(clz, wvWebView, hasSearchClass);
            WebChromeClient proxyChromeClient = null;
            // If no chrome client is found, this installs a plain WVWebChromeClient that writes
            // each console message to the PopLayer log before the default handling; otherwise the
            // found client is cast to WVWebChromeClient and wrapped.
            if (webChromeClient == null) {
                proxyChromeClient = new WVWebChromeClient(targetActivity) {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        PopLayerLog.Logi(ConsoleLogger.encodeWebConsoleLogInfo(consoleMessage));
                        return super.onConsoleMessage(consoleMessage);
                    }
                };
            } else {
                proxyChromeClient = new CompatWebkit.ProxyWebChromeClient(targetActivity, (WVWebChromeClient) webChromeClient);
            }
            webView.setWebChromeClient(proxyChromeClient);

            //2: WebViewClient Hook.
            hasSearchClass.clear();
            Object webClient = InternalDebugger.findMemberInClassMap(WebViewClient.class, wvWebView, hasSearchClass);
            // The page client is wrapped as found; unlike the chrome client above, this branch has
            // no separate null path.
            WebViewClient proxyWebClient = new CompatWebkit.ProxyWebViewClient(targetActivity, (WVWebViewClient) webClient);
            webView.setWebViewClient(proxyWebClient);
        } else if (wvWebView instanceof WVUCWebView) {
            //WVUCWebView hook.
            final WVUCWebView ucWebView = WVUCWebView.class.cast(wvWebView);

            //1: WebChromeClient Hook.
            Class<? extends com.uc.webview.export.WebChromeClient> clz = com.uc.webview.export.WebChromeClient.class;
            Set<Class<?>> hasSearchClass = new HashSet<>();
            Object ucWebViewChromeClient = InternalDebugger.findMemberInClassMap(clz, wvWebView, hasSearchClass);

            // In the UC branch the chrome client is wrapped as found, while the page client below
            // gets the null check.
            com.uc.webview.export.WebChromeClient proxyUCChromeClient = new CompatUC.ProxyUCWebChromeClient(targetActivity, (WVUCWebChromeClient) ucWebViewChromeClient);
            ucWebView.setWebChromeClient(proxyUCChromeClient);

            //2: WebViewClient Hook
            hasSearchClass.clear();
            Object ucWebViewClient = InternalDebugger.findMemberInClassMap(com.uc.webview.export.WebViewClient.class, wvWebView, hasSearchClass);
            com.uc.webview.export.WebViewClient proxyUCWebClient = null;

            // If no UC page client is found, this uses a WVUCWebViewClient that logs each URL
            // passed to shouldOverrideUrlLoading and keeps the default decision.
            if (ucWebViewClient == null) {
                proxyUCWebClient = new WVUCWebViewClient(targetActivity) {
                    @Override
                    public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView webView, String s) {
                        PopLayerLog.Logi("$ProxyWebClient.override.url{%s}", s);
                        return super.shouldOverrideUrlLoading(webView, s);
                    }
                };
            } else {
                proxyUCWebClient = new CompatUC.ProxyUCWebViewClient(targetActivity, (WVUCWebViewClient) ucWebViewClient);
            }

            ucWebView.setWebViewClient(proxyUCWebClient);
        }
    }

    /**
     * Both plugins are built on the same container passed in here, so page scripts reach that
     * container through the WVPopLayer and WVUIToast names.
     */
    public static void initialize(Context context, IWVWebView wvWebView, PenetrateWebViewContainer penetrateWebViewContainer) {
        if (wvWebView instanceof WVWebView) {
            WVWebView webView = WVWebView.class.cast(wvWebView);
            //use transparency as default background.
            webView.setBackgroundColor(1);
            WebSettings wbset = webView.getSettings();
            wbset.setJavaScriptEnabled(true); // js enable

            wbset.setSavePassword(false); // Disable Password Caching

            //Plugin[[PopLayerWVPlugin] inject alias: {WVPopLayer}.
            webView.addJsObject("WVPopLayer", new PopLayerWVPlugin(penetrateWebViewContainer));
            webView.addJsObject("WVUIToast", new UIToastWVPlugin(penetrateWebViewContainer));

            // Hack error view 当navigation失败时，我们用一个透明的Erroview把Default的Error View个掩盖住，
            // 避免闪屏。
            View errorView = new View(context);
            // Color int 1 is 0x00000001, which has alpha 0, so the view is fully transparent; this
            // is the same effect as Color.TRANSPARENT in the UC branch.
            errorView.setBackgroundColor(1);
            webView.getWvUIModel().setErrorView(errorView);

        } else if (wvWebView instanceof WVUCWebView) {
            //WVUCWebView init.
            WVUCWebView ucWebView = WVUCWebView.class.cast(wvWebView);
            //use transparency as default background.
            ucWebView.setBackgroundColor(Color.TRANSPARENT);
            com.uc.webview.export.WebSettings wbset = ucWebView.getSettings();
            wbset.setJavaScriptEnabled(true); // js enable
            wbset.setSavePassword(false); // Disable Password Caching

            //Plugin[[PopLayerWVPlugin] inject alias: {WVPopLayer}.
            PopLayerWVPlugin plugin = new PopLayerWVPlugin(penetrateWebViewContainer);
            ucWebView.addJsObject("WVPopLayer", plugin);
            ucWebView.addJsObject("WVUIToast", new UIToastWVPlugin(penetrateWebViewContainer));

            // Hack error view 当navigation失败时，我们用一个透明的Erroview把Default的Error View个掩盖住，避免闪屏。
            View errorView = new View(context);
            errorView.setBackgroundColor(1);
            ucWebView.getWvUIModel().setErrorView(errorView);

            // Only the UC branch turns off the cache mark on the container's pop-layer view.
            penetrateWebViewContainer.getPopLayerView().setUseCacheMark(false);
        }
    }


    /**
     * Destroys the view through its concrete type's own destroy; any other IWVWebView is ignored.
     */
    public static void destroy(IWVWebView wvWebView) {
        if (wvWebView instanceof WVWebView) {
            WVWebView webView = WVWebView.class.cast(wvWebView);
            webView.destroy();
        } else if (wvWebView instanceof WVUCWebView) {
            WVUCWebView ucWebView = WVUCWebView.class.cast(wvWebView);
            ucWebView.destroy();
        }
    }

    /**
     * The cast throws ClassCastException for any IWVWebView implementation that is not a View;
     * layerType and paint go straight to View.setLayerType.
     */
    public static void setLayerType(IWVWebView webView, int layerType, Paint paint) {
        View webViewView = View.class.cast(webView);
        webViewView.setLayerType(layerType, paint);
    }
}
