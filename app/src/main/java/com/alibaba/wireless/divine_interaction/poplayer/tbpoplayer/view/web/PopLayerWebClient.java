/*
 * Runs the page loads of the pop-layer WebView. It serves requests from preloaded HTML and
 * resources, follows redirects across the page callbacks so that load time is reported only for
 * the page a navigation ends on, reloads a limited number of link navigations itself, and reports
 * load errors. loadingFinished and redirect are shared by shouldOverrideUrlLoading, onPageStarted
 * and onPageFinished, so their meaning depends on the WebView calling these in its usual start,
 * navigate, finish order. Each overridden or public method first checks $surgeonFlag; when
 * InstrumentAPI.support accepts the method's id, the call is forwarded there and the body below it
 * is skipped.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.zenlarex.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.zenlarex.pagecache.intercept.html.PreloadHtmlInterceptor;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class PopLayerWebClient extends WVUCWebViewClient {
    private static transient ISurgeon $surgeonFlag;

    /**
     * True while no page load is in progress. It starts true so that a navigation on an idle view
     * is not taken for a redirect.
     */
    private boolean loadingFinished;
    private PreloadResourceInterceptor mPreloadResourceInterceptor;
    private PreloadHtmlInterceptor mPreloadHtmlInterceptor;
    /**
     * Set when a navigation arrives before the current page finished; onPageFinished then skips
     * reporting for that page and clears the flag.
     */
    private boolean redirect;

    private PopRequest mPopRequest;
    private PopLayerBaseView mPopLayerBaseView;
    /**
     * Start time that onPageFinished subtracts from the clock; it stays 0 with the one-argument
     * constructor.
     */
    private long mLoadStartTime;

    private final int overrideUrlCountMax = 2;
    /**
     * Counts the navigations this client has reloaded itself. It never resets, so once it reaches
     * overrideUrlCountMax (2), every later navigation goes to the parent client.
     */
    private int overrideUrlCount;

    public PopLayerWebClient(Context context) {
        super(context);
        loadingFinished = true;
        redirect = false;
        mPopRequest = null;
        mPopLayerBaseView = null;
        mLoadStartTime = 0L;
        overrideUrlCount = 0;

        // The interceptors must exist before setMainFrameUrl or shouldInterceptRequest run,
        // because both use them without a null check.
        initIntercept();
    }

    /**
     * Use this constructor when load errors must be able to close the view; with the one-argument
     * constructor mPopLayerBaseView stays null and an error code of 402 closes nothing.
     */
    public PopLayerWebClient(Context context, PopRequest request, PopLayerBaseView baseView, long loadStartTime) {
        super(context);
        loadingFinished = true;
        redirect = false;
        mPopRequest = null;
        mPopLayerBaseView = null;
        mLoadStartTime = 0L;
        overrideUrlCount = 0;

        // Defaults are written first and then replaced by the arguments, so this constructor
        // differs from the one-argument form only in the three request fields.
        initIntercept();
        mPopRequest = request;
        mPopLayerBaseView = baseView;
        mLoadStartTime = loadStartTime;
    }


    private void initIntercept() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        mPreloadResourceInterceptor = new PreloadResourceInterceptor();
        mPreloadHtmlInterceptor = new PreloadHtmlInterceptor();
    }

    /**
     * Gives both preload interceptors the same main-frame URL through their setUrl.
     */
    public void setMainFrameUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }

        mPreloadResourceInterceptor.setUrl(str);
        mPreloadHtmlInterceptor.setUrl(str);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (WebResourceResponse) surgeon.surgeon$dispatch("3", new Object[]{this, webView, webResourceRequest});
        }

        WebResourceResponse responseHtml;

        // Preloaded HTML is checked first, then the ZenlaRex parent, then preloaded CDN resources;
        // the first non-null response is used. Returning null lets the WebView fetch from the
        // network.
        if (mPreloadHtmlInterceptor.shouldIntercept(webResourceRequest)) {
            // shouldIntercept only decides whether to look; a null result falls through to the
            // parent instead of ending the chain.
            responseHtml = mPreloadHtmlInterceptor.shouldInterceptRequest(webView,webResourceRequest);
            if(null != responseHtml) {
                return responseHtml;
            }
        }

        WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
        if (null != response) {
            return response;
        }

        if (mPreloadResourceInterceptor.shouldIntercept(webResourceRequest)) {
            responseHtml = mPreloadResourceInterceptor.shouldInterceptRequest(webView,webResourceRequest);
            if(null != responseHtml) {
                return responseHtml;
            }
        }
        return null;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this,webView,i,str,str2});
            return;
        }

        // Every error is logged and tracked, with the code stored as a string, e.g. code -2
        // becomes "-2". Without a request the activity name is sent as an empty string.
        super.onReceivedError(webView, i, str, str2);
        AliPopLayerUTLog.customEvent("ReceivedError3", "uuid", HuDongPopRequest.getUUID(mPopRequest));
        PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVUCWebView onReceivedError.");
        Map map = new HashMap();
        map.put("webviewResult", "fail");
        map.put("webviewType", "WVUCWebView");
        map.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
        map.put("errorCode", "" + i);
        UserTrackManager.instance().trackAction("containerLifeCycle", null != mPopRequest ? mPopRequest.getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(mPopRequest), map);
        // Only this code closes the view, and only when a base view was given; the error log below
        // is written for 402 either way.
        if (i == 402) {
            if (mPopLayerBaseView != null) {
                mPopLayerBaseView.close();
            }
            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, webView, str});
        }

        // A new navigation while the current page is still loading marks a redirect, so the page
        // being left is not reported when it finishes.
        if (!this.loadingFinished) {
            this.redirect = true;
        }
        this.loadingFinished = false;

        // Up to two http(s) navigations with no hit-test result, or a hit-test type of 0, are
        // reloaded here with loadUrl and marked handled by returning true. Any navigation that
        // reaches this check uses up one count, even if it then falls through to the parent.
        if (overrideUrlCount < overrideUrlCountMax) {
            overrideUrlCount++;
            if (str.startsWith("http") || str.startsWith("https")) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null || hitTestResult.getType() == 0) {
                    webView.loadUrl(str);
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView,str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this,webView,str,bitmap});
            return;
        }

        super.onPageStarted(webView, str, bitmap);
        // Marks a load in progress, so a navigation before onPageFinished counts as a redirect.
        this.loadingFinished = false;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this,webView,str});
            return;
        }

        super.onPageFinished(webView, str);
        // Trace: page A starts, and a navigation to B before A finishes sets redirect. A's finish
        // leaves loadingFinished false and falls through to the reset below. B's start and finish
        // then see redirect false, so the load is reported once.
        if (!this.redirect) {
            this.loadingFinished = true;
        }

        if (this.loadingFinished && !this.redirect) {
            AliPopLayerUTLog.customEvent("webViewPageFinish", "url", str);
            Map hashMap = new HashMap();
            // connectionType follows the network config's SPDY switch; in any other state it is
            // reported as https.
            if (NetworkConfigCenter.isSpdyEnabled()) {
                hashMap.put("connectionType", "spdy");
            } else {
                hashMap.put("connectionType", "https");
            }
            hashMap.put("netType", NetWorkUtils.getNetWork());
            hashMap.put("UUID", HuDongPopRequest.getUUID(mPopRequest));
            Map hashMap2 = new HashMap();
            // webviewLoadTime is in milliseconds as a double, e.g. a start of 1000 and a finish at
            // 1850 give 850.0.
            hashMap2.put("webviewLoadTime", Double.valueOf((double) (System.currentTimeMillis() - mLoadStartTime)));
            AliPopLayerAppMonitor.getInstance().stat("pointWebviewLoadTime", hashMap, hashMap2);
            // Both returns leave redirect unchanged; it is already false on this path.
            try {
                // Any failure here, such as a null request from the one-argument constructor, is
                // only logged, and the stats sent above still stand.
                this.mPopRequest.getOnePopModule().loadTime = "" + (SystemClock.elapsedRealtime() - this.mLoadStartTime);
                return;
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWebView.WVUCWebView.onPageFinished.error.",e);
                return;
            }
        }
        // Reached only after a redirected page finishes; clearing the flag lets the next finished
        // page report.
        this.redirect = false;
    }
}
