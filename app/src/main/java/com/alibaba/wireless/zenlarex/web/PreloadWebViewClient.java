/*
 * Extends the UC-based WindVane WebView client to report page lifecycle events, resolve resource
 * requests through a chain of interceptors, and route URL navigation to in-app handlers.
 * onPageStarted and onPageFinished stamp mBeginTime and mEndTime, and getPageCostTime reports
 * their difference. setMainFrameUrl gives the page URL to the preload interceptors and copies the
 * cached resource list for that page into mResWarmMonitorData. onLoadResource then marks the
 * listed resources as they load, and onPageFinished turns the marks into a rate. setMainFrameUrl
 * therefore has to run before resources load, or no rate is recorded. updateState refreshes the
 * isPha and isPreLoad flags that each lifecycle log carries.
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.export.webview.IWebViewPageModel;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IPreRenderWebView;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.zenlarex.core.HandlerHolder;
import com.alibaba.wireless.zenlarex.monitor.IWebApm;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.alipay.android.app.pay.H5PayInterceptor;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.share.token.ShareConfig;
import app.pelsanix.WebLogProxy;
import logging.AppLog;
import url.InterceptorFactory;
import url.PayResultCallback;
import url.UrlHelper;
import web.resource.PageCache;
import webview.event.EventModel2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class PreloadWebViewClient extends WVUCWebViewClient {
    private static final String TAG = "zenlarex";
    @Nullable
    private IResourceIntercept fontResourceInterceptor;
    @Nullable
    private IResourceIntercept mPreloadHtmlInterceptor;
    @Nullable
    private IResourceIntercept mPreloadResourceInterceptor;
    /**
     * Per-page copy of the cached resource map: a value is set to 1 when onLoadResource sees that
     * URL. It is null when setMainFrameUrl found no cache entry, which turns off both marking and
     * rate reporting.
     */
    @Nullable
    private PageCache.PageEntry mResWarmMonitorData;
    /**
     * Hash code of the first WebView seen, set lazily by onPageStarted or didFetchLocalResource
     * and then kept for every later log call.
     */
    private String mWebViewId;
    private long mBeginTime = 0;
    private long mEndTime = 0;
    /**
     * isPha is only ever set to true, never back to false; isPreLoad is re-read from pre-render
     * views on every updateState call.
     */
    boolean isPha = false;
    boolean isPreLoad = false;
    public PreloadWebViewClient(Context context) {
        super(context);
        initIntercept();
    }

    /**
     * The webView argument is not stored; setup is the same as in the one-argument constructor.
     */
    public PreloadWebViewClient(Context context, WebView webView) {
        super(context);
        initIntercept();
    }

    public void destroy() {}

    /**
     * Logs the outcome of one interception attempt. local is true when the named source supplied
     * the response. The same URL is reported to beginUrlIntercept and then to
     * didFetchLocalResource.
     */
    public void didFetchLocalResource(WebView webView, WebResourceRequest resourceRequest, boolean local, String type){
        if (mWebViewId == null && webView != null) {
            mWebViewId = String.valueOf(webView.hashCode());
        }
        WebLogProxy.getInstance().beginUrlIntercept(resourceRequest.getUrl().toString(), mWebViewId);
        WebLogProxy.getInstance().didFetchLocalResource(resourceRequest.getUrl().toString(), local, type, mWebViewId);
    }

    private void hideNewLoading() {
        // Posts message code 19 to the shared handler; it does nothing when no handler has been
        // set.
        Handler handler = HandlerHolder.getInstance().handler;
        if (handler == null) {
            return;
        }
        Message obtain = Message.obtain();
        obtain.what = 19;
        handler.sendMessage(obtain);
    }

    private void initIntercept() {
        // The shared factory is created lazily without locking. Any create call may return null,
        // so every interceptor field is null-checked before use.
        if (InterceptorFactory.sInstance == null) {
            InterceptorFactory.sInstance = new InterceptorFactory();
        }
        InterceptorFactory interceptorFactory = InterceptorFactory.sInstance;
        fontResourceInterceptor = interceptorFactory.create("FontResourceInterceptor");
        mPreloadHtmlInterceptor = interceptorFactory.create("PreloadHtmlInterceptor");
        mPreloadResourceInterceptor = interceptorFactory.create("PreloadResourceInterceptor");
    }

    private void monitorResourceError(WebView webView, String str, String str2, String str3) {
        IWebApm iWebApm;
        // Only WebViews implementing IWebApm that have a tracker record errors. An empty URL is
        // dropped, and a null code or description becomes "".
        if ((webView instanceof IWebApm) && (iWebApm = (IWebApm) webView) != null) {
            WVResourceErrorTracker resourceErrorTracker = iWebApm.getResourceErrorTracker();
            if (resourceErrorTracker == null) {
                return;
            }
            if (!TextUtils.isEmpty(str)) {
                if (str2 == null) {
                    str2 = "";
                }
                if (str3 == null) {
                    str3 = "";
                }
                resourceErrorTracker.onResourceError(str, str2, str3);
            }
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        super.onFormResubmission(webView, message, message2);
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
        PageCache.PageEntry pageEntry = mResWarmMonitorData;
        if (pageEntry != null) {
            ConcurrentHashMap<String, Integer> concurrentHashMap = pageEntry.resources;
            // Only URLs already listed in the copied map are marked, so the map's size stays that
            // of the cached list and unknown resources do not affect the rate.
            if (concurrentHashMap.containsKey(str)) {
                concurrentHashMap.put(str, 1);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        updateState(webView);
        // The title is skipped once the view is destroyed, since the view can no longer be
        // queried.
        WebLogProxy.getInstance().webviewLoadFinished(str, webView.isDestroied() ? null : webView.getTitle(), isPha, String.valueOf(webView.hashCode()), isPreLoad);
        hideNewLoading();
        if (webView instanceof AliWebView) {
            AliWebView aliWebView = (AliWebView) webView;
            aliWebView.setProgress(100);
            String queryParam = UrlQueryUtils.getQueryParam(str, "pullDownToRefresh");
            // A pullDownToRefresh=true query parameter posts refreshSuccess, tagged with this
            // view's hash so subscribers can match it to their own view.
            if (!TextUtils.isEmpty(queryParam) && queryParam.equals("true")) {
                EventModel2 refreshEvent = new EventModel2("refreshSuccess", "");
                refreshEvent.viewHashCode = webView.hashCode();
                EventBus.getDefault().post(refreshEvent);
            }
            // Injects the global provider scripts joined for this URL after each page load.
            aliWebView.evaluateJavascript(AliWVGlobalScriptsManager.joinScripts(webView.getContext(), str, AliWVGlobalScriptsManager.globalProviders));
        }
        // The page cost is measured from the mBeginTime set in onPageStarted. If no start was
        // seen, the begin time is still 0 and the cost is a whole epoch timestamp.
        this.mEndTime = System.currentTimeMillis();
        long pageCostTime = getPageCostTime();
        AppLog.logInfo(TAG, this + " AliWebViewClient onPageFinished url: " + str + " total time : " + pageCostTime);
        AppLog.logInfo("getData", "页面耗时 " + pageCostTime);
        super.onPageFinished(webView, str);
        // The warm rate is computed last, after the superclass has finished its own handling.
        this.updateMemResWarmProperty(webView);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        String str2 = String.valueOf(webView.hashCode());
        // Only the first page start sets the id; later loads reuse it even if a different view
        // calls in.
        if (mWebViewId == null) {
            mWebViewId = str2;
        }
        updateState(webView);
        WebLogProxy.getInstance().webviewStartLoad(str, isPha, str2, isPreLoad);
        if (webView instanceof AliWebView) {
            ((AliWebView) webView).setProgress(0);
        }
        this.mBeginTime = System.currentTimeMillis();
        AppLog.logInfo(TAG, this + " AliWebViewClient onPageStarted url: " + str + " begin time: " + this.mBeginTime);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        updateState(webView);
        WebLogProxy.getInstance().webviewLoadFailed(str2, webView.getTitle(), str, isPha, String.valueOf(webView.hashCode()), isPreLoad);
        AppLog.logInfo(TAG, "AliWebViewClient onReceivedError");
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Per-resource failures go to the resource error tracker, while main-page failures above
        // go to WebLogProxy.
        monitorResourceError(webView, webResourceRequest.getUrl().toString(), String.valueOf(webResourceError.getErrorCode()), webResourceError.getDescription().toString());
    }


    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        monitorResourceError(webView, webResourceRequest.getUrl().toString(), String.valueOf(webResourceResponse.getStatusCode()), webResourceResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        monitorResourceError(webView, sslError.getUrl(), String.valueOf(sslError.getPrimaryError()), "SslError");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        return super.shouldInterceptRequest(webView, str);
    }

    /**
     * Tries the sources in a fixed order: preload HTML, then the superclass, then preloaded
     * resources, then fonts. The first non-null response wins, and each attempt is logged with its
     * source label. Returning null lets the WebView fetch from the network.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        IResourceIntercept htmlIntercept = this.mPreloadHtmlInterceptor;
        if (htmlIntercept != null && htmlIntercept.shouldIntercept(webResourceRequest)) {
            WebResourceResponse shouldInterceptRequest = this.mPreloadHtmlInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (shouldInterceptRequest != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "PreloadHtml");
                return shouldInterceptRequest;
            }
            didFetchLocalResource(webView, webResourceRequest, false, "PreloadHtml");
        }

        // The superclass is consulted and logged for every request, even when neither preload
        // interceptor matched.
        WebResourceResponse shouldInterceptRequest2 = super.shouldInterceptRequest(webView, webResourceRequest);
        if (shouldInterceptRequest2 != null) {
            didFetchLocalResource(webView, webResourceRequest, true, "telvotec");
            return shouldInterceptRequest2;
        } else {
            didFetchLocalResource(webView, webResourceRequest, false, "telvotec");
        }
        IResourceIntercept iResourceIntercept = this.mPreloadResourceInterceptor;
        if (iResourceIntercept != null && iResourceIntercept.shouldIntercept(webResourceRequest)) {
            shouldInterceptRequest2 = this.mPreloadResourceInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (shouldInterceptRequest2 != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "PreloadResource");
                return shouldInterceptRequest2;
            }
            didFetchLocalResource(webView, webResourceRequest, false, "PreloadResource");
        }
        IResourceIntercept iResourceIntercept2 = this.fontResourceInterceptor;
        if (iResourceIntercept2 != null && iResourceIntercept2.shouldIntercept(webResourceRequest)) {
            shouldInterceptRequest2 = this.fontResourceInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (shouldInterceptRequest2 != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "FontResource");
                return shouldInterceptRequest2;
            }
            didFetchLocalResource(webView, webResourceRequest, false, "FontResource");
        }
        return null;
    }


    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        AppLog.logInfo("zenlarex", "AliWebViewClient shouldOverrideKeyEvent");
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str != null && !str.isEmpty()) {
            // A share id is parsed and a tracking event is sent, but loading is not consumed here
            // and continues through the checks below.
            if (str.contains("__share_id")) {
                ShareConfig.parseShareIdFromUri(Uri.parse(str));
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("back_type", "qrcocde");
                properties.put("url", str);
                DataTrack.getInstance().customEvent("", 5004, "amug_scan_qrcode", null, null, properties);
            }
            // URLs matched by the remote config keep loading in the current WebView
            boolean z = false;
            try {
                if (!TextUtils.isEmpty(str) && Uri.parse(str) != null) {
                    JSONObject jsonData =  (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "zenlarex_current_load");
                    if (jsonData != null) {
                        JSONArray jSONArray = jsonData.getJSONArray("isCurrentWebViewLoad");
                        if (jSONArray != null) {
                            for (int i = 0; i < jSONArray.size(); i++) {
                                // Flag 2 is Pattern.CASE_INSENSITIVE, and find() matches anywhere
                                // in the URL. An entry without a usable "content" string throws;
                                // the exception is caught and z keeps whatever earlier entries
                                // set.
                                if (Pattern.compile(((JSONObject) jSONArray.get(i)).getString("content"), 2).matcher(str).find()) {
                                    z = true;
                                    break;
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logInfo("LoadConfigDataUtil", e.toString());
            }
            // Config-matched URLs are left to the superclass, so they can load in this WebView.
            if (z) {
                return super.shouldOverrideUrlLoading(webView, str);
            }
            // Navigation URLs are opened through Navn and consumed.
            if (UrlHelper.getInstance().isNavUrl(str)) {
                Navn.from().to(Uri.parse(str));
                return true;
            }
            boolean payInterceptorWithUrl = false;
            Context context = this.mContext.get();
            // The Activity is taken from the client's context, or else from an AliWebView's
            // context. Without an Activity, payment interception is skipped.
            if (!TextUtils.isEmpty(str)) {
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if ((webView instanceof AliWebView) && (((AliWebView) webView).getWebViewContext() instanceof Activity)) {
                    activity = (Activity) ((AliWebView) webView).getWebViewContext();
                }
                if (activity != null) {
                    H5PayInterceptor h5PayInterceptor = new H5PayInterceptor(activity);
                    HashMap<String, String> properties = new HashMap<>();
                    // 设置登录模块返回码，这里传递的是淘宝sid
                    String userToken = MemberServiceHolder.getInstance().getSid();
                    // A missing session id is sent as "" so the properties map never holds null.
                    properties.put("user_token", userToken == null ? "" : userToken);
                    properties.put("user_token_type", "tbsid");
                    payInterceptorWithUrl = h5PayInterceptor.payInterceptorWithUrl(str, new PayResultCallback(activity), properties);
                }
            }
            if (payInterceptorWithUrl) {
                return true;
            }
            // Every non-empty URL not handled above is passed to UrlHelper and consumed, so the
            // WebView never loads it directly.
            UrlHelper.handleUrl(this.mContext.get(), webView, str);
            return true;
        }
        // Only null or empty URLs reach this fallback.
        return super.shouldOverrideUrlLoading(webView, str);
    }

    /**
     * The interceptors receive the full URL with its query, while the cache lookup below uses the
     * URL with the query removed.
     */
    public void setMainFrameUrl(String str) {
        IResourceIntercept iResourceIntercept = this.mPreloadResourceInterceptor;
        if (iResourceIntercept != null) {
            iResourceIntercept.setUrl(str);
        }
        IResourceIntercept iResourceIntercept2 = this.mPreloadHtmlInterceptor;
        if (iResourceIntercept2 != null) {
            iResourceIntercept2.setUrl(str);
        }
        // Double-checked lazy creation of the shared PageCache.
        if (PageCache.instance == null) {
            synchronized (PageCache.class) {
                if (PageCache.instance == null) {
                    PageCache.instance = new PageCache();
                }
            }
        }
        PageCache pageCache = PageCache.instance;
        try {
            str = Uri.parse(str).buildUpon().clearQuery().build().toString();
        } catch (Exception unused) {
        }

        // work on a copy so this page records its own resource hits
        PageCache.PageEntry cachedEntry = pageCache.pages.get(str);
        PageCache.PageEntry pageEntry;
        if (cachedEntry != null) {
            // A fresh entry is filled from the cached map, so marks made for this page do not
            // change the shared cache entry.
            pageEntry = new PageCache.PageEntry();
            pageEntry.resources.putAll(cachedEntry.resources);
        } else {
            pageEntry = null;
        }
        mResWarmMonitorData = pageEntry;
    }

    /**
     * 更新内存资源预热的属性
     */
    private void updateMemResWarmProperty(WebView webView) {
        // Reports a per-page property computed from the marked resources. It runs only for
        // WVUCWebView pages that have a monitor entry.
        PageCache.PageEntry pageEntry = mResWarmMonitorData;
        if (pageEntry == null || !(webView instanceof WVUCWebView)) {
            return;
        }
        try {
            IWebViewPageModel webViewPageModel = ((WVUCWebView) webView).getWebViewContext().getWebViewPageModel();
            float f = 0.0f;
            ConcurrentHashMap<String, Integer> concurrentHashMap = pageEntry.resources;
            if (!concurrentHashMap.isEmpty()) {
                int i = 0;
                Iterator<Integer> it = concurrentHashMap.values().iterator();
                while (it.hasNext()) {
                    i += it.next().intValue();
                }
                // Example: 4 listed resources with 3 marked 1 and 1 at 0 gives i=3. Then 3/4=0.75,
                // 0.75*10 rounds to 8, 8/10=0.8, so f=1-0.8=0.2. An empty map reports 0.
                f = 1.0f - (Math.round(((float) i / concurrentHashMap.size()) * 10.0f) / 10.0f);
            }
            webViewPageModel.onProperty("H5_memResWarmRate", f);
        } catch (Exception e) {
            // Any failure is logged instead of thrown, so page-finished handling is not
            // interrupted.
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("updateMemResWarmProperty: "), "zenlarex");
        }
    }

    private void updateState(WebView webView) {
        // PHA views are detected by exact class name, so subclasses do not match. A PHA view also
        // skips the pre-render check.
        if ("com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView".equals(webView.getClass().getName())) {
            isPha = true;
        } else if (webView instanceof IPreRenderWebView) {
            isPreLoad = ((IPreRenderWebView) webView).isPreRender();
        }
    }

    /**
     * Returns 0 until both timestamps are set; the value reflects the most recent start and
     * finish.
     */
    public long getPageCostTime() {
        return mEndTime - mBeginTime;
    }

}
