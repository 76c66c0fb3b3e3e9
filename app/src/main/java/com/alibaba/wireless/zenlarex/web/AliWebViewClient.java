/*
 * Extends the WindVane UC web view client so that page and resource requests can be served from
 * local interceptors, navigations are routed, and load progress, timing and errors are reported.
 * Each resource request tries the preload-HTML interceptor, then the superclass cache, then the
 * preload-resource and font interceptors. Every attempt is reported through didFetchLocalResource
 * to AliPelsaNix and to the tracing object. Navigations either stay in the web view, go to Navn or
 * UrlConfig handlers, or leave as ACTION_VIEW intents. onPageStarted and onPageFinished bracket a
 * timing pair and share the isPha and isPreLoad flags that updateState sets.
 */
package com.alibaba.wireless.zenlarex.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IPreRenderWebView;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.UriUtils;
import com.alibaba.wireless.zenlarex.core.AliWVHandlerMgr;
import webview.event.EventModel2;
import com.alibaba.wireless.zenlarex.intercepter.IResInterceptCreator;
import com.alibaba.wireless.zenlarex.intercepter.ResInterceptCreatorProxy;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.alibaba.wireless.zenlarex.monitor.AliPelsaNix;
import com.alibaba.wireless.zenlarex.monitor.IWebApm;
import com.alibaba.wireless.zenlarex.monitor.WVAbsTracing;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVMemResWarmMonitor;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AliWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "zenlarex";

    /**
     * Hash code of the first web view seen, as a string. It is set by onPageStarted or by the
     * first intercepted request and is never reset, so it keys every intercept report from this
     * client.
     */
    private String mWebViewId;

    /**
     * Each interceptor is created by name through ResInterceptCreatorProxy and may be null, so
     * every use checks for null first.
     */
    private IResourceIntercept mPreloadResourceInterceptor;
    private IResourceIntercept mPreloadHtmlInterceptor;
    private IResourceIntercept fontResourceInterceptor;

    /**
     * Only meaningful once onPageFinished has stamped mEndTime after the matching onPageStarted.
     * For example, a start at 1000 and a finish at 1850 give 850.
     */
    public long getPageCostTime() {
        return this.mEndTime - this.mBeginTime;
    }

    private long mBeginTime = 0;
    private long mEndTime = 0;

    /**
     * updateState sets these on each page event. Once isPha is true it stays true for this client,
     * while isPreLoad is rewritten for every pre-render web view.
     */
    boolean isPha = false;
    boolean isPreLoad = false;

    /**
     * The two-argument constructor replaces this with the tracer stored in the web view's tag.
     */
    private WVAbsTracing mTracing = new WVAbsTracing.Default();

    public AliWebViewClient(Context context) {
        super(context);
        initIntercept();
    }

    public AliWebViewClient(Context context, WebView webView) {
        super(context);
        initIntercept();
        mTracing = (WVAbsTracing) webView.getTag(R.id.webview_tracing_id);
        // Falling back here means later calls on mTracing never see null.
        if (mTracing == null) {
            mTracing = new WVAbsTracing.Default();
        }
    }

    private void initIntercept() {
        IResInterceptCreator creator = ResInterceptCreatorProxy.getInstance();
        fontResourceInterceptor = creator.create("FontResourceInterceptor");
        mPreloadHtmlInterceptor = creator.create("PreloadHtmlInterceptor");
        mPreloadResourceInterceptor = creator.create("PreloadResourceInterceptor");
    }

    /**
     * Only the two preload interceptors receive the page URL; the font interceptor does not. This
     * method also looks up the memory warm-up data that onLoadResource and onPageFinished use, and
     * calling it again replaces that data.
     */
    public void setMainFrameUrl(String url) {
        if (mPreloadResourceInterceptor != null)
            mPreloadResourceInterceptor.setUrl(url);
        if (mPreloadHtmlInterceptor != null)
            mPreloadHtmlInterceptor.setUrl(url);
        mResWarmMonitorData = WVMemResWarmMonitor.getInstance().getMonitorData(url);
    }

    /**
     * Returns the first non-null response from a fixed order: preload HTML, the superclass cache,
     * preloaded resources, then fonts. Each source consulted reports a hit or a miss. Putting the
     * superclass call first would keep preload HTML from ever being tried whenever the cache
     * answers.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

        if (mPreloadHtmlInterceptor != null && mPreloadHtmlInterceptor.shouldIntercept(webResourceRequest)) {
            WebResourceResponse response = mPreloadHtmlInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (response != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "PreloadHtml");
                return response;
            } else {
                didFetchLocalResource(webView, webResourceRequest, false, "PreloadHtml");
            }
        }

        // Unlike the interceptors, which filter first with shouldIntercept, the superclass is
        // asked for every request that gets this far. Its result is reported under the source
        // label "telvotec".
        WebResourceResponse cacheResponse = super.shouldInterceptRequest(webView, webResourceRequest);
        if (cacheResponse != null) {
            didFetchLocalResource(webView, webResourceRequest, true, "telvotec");
            return cacheResponse;
        } else {
            didFetchLocalResource(webView, webResourceRequest, false, "telvotec");
        }

        if (mPreloadResourceInterceptor != null && mPreloadResourceInterceptor.shouldIntercept(webResourceRequest)) {
            WebResourceResponse response = mPreloadResourceInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (response != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "PreloadResource");
                return response;
            } else {
                didFetchLocalResource(webView, webResourceRequest, false, "PreloadResource");
            }
        }

        if (fontResourceInterceptor != null && fontResourceInterceptor.shouldIntercept(webResourceRequest)) {
            WebResourceResponse response = fontResourceInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (response != null) {
                didFetchLocalResource(webView, webResourceRequest, true, "FontResource");
                return response;
            } else {
                didFetchLocalResource(webView, webResourceRequest, false, "FontResource");
            }
        }

        // No local source answered, so the web view fetches the request itself.
        return null;
    }

    /**
     * Order of decisions: empty URLs and URLs matched by the remote config go to the superclass;
     * native URLs open through Navn; the trade and generic UrlConfig actions may then consume the
     * URL; remaining http URLs go to the superclass; anything else becomes an intent. Returning
     * true stops the web view from loading the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.i(TAG, this + " AliWebViewClient shouldOverrideUrlLoading url: " + url);

        if (url == null || url.isEmpty()){
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // Share links are recorded and tracked even when a later branch loads them, because this
        // step never ends the method.
        if (url.contains("__share_id")) {
            ShareConfig.setShareId(Uri.parse(url));

            HashMap<String, String> shareParamsMap = new HashMap<String, String>();
            shareParamsMap.put("back_type", "qrcocde");
            shareParamsMap.put("url", url);
            DataTrack.getInstance().customEvent("", 5004, "amug_scan_qrcode", null, null, shareParamsMap);
        }

        // A config match keeps the URL in this web view and skips the native route and the
        // UrlConfig actions below.
        if(LoadConfigDataUtil.isCurrentWebViewLoad(url)){
            return super.shouldOverrideUrlLoading(webView, url);
        }

        if (UrlConfig.getInstance().isNative(url)) {
            Navn.from().to(Uri.parse(url));
            return true;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", url);
        DLog.iR("shouldOverrideUrlLoading", "10000", hashMap, null);

        if (UrlConfig.getInstance().actionToAliPayTrade(mContext.get(), webView, url)) {
            return true;
        }
        if(UrlConfig.getInstance().actionToUrl(mContext.get(),webView,url)){
            return true;
        }

        // "https" also starts with "http", so the first check covers both. A URL such as "tel:123"
        // falls through to the intent branch.
        if (url.startsWith("http") || url.startsWith("https")) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            // A failure to start the activity is only logged. True is still returned, so the web
            // view never tries to load the custom scheme.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(mContext.get(), intent);
            } catch (Exception e) {
                Log.e(TAG, "shouldOverrideUrlLoading: " + e.getMessage());
            }

            return true;
        }
    }

    /**
     * Posts message 19 to the shared handler from AliWVHandlerMgr. It does nothing when no handler
     * is registered.
     */
    private void hideNewLoading(){
        Handler handler = AliWVHandlerMgr.getInstance().getHandler();
        if (handler == null) {
            return;
        }
        Message custMsg = Message.obtain();
        custMsg.what = 19;
        handler.sendMessage(custMsg);
    }

    /**
     * Stores the first web view id, refreshes the flags, reports the start, resets AliWebView
     * progress to 0 and stamps mBeginTime. The reports use the current web view's hash, which may
     * differ from mWebViewId.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        String id = String.valueOf(webView.hashCode());
        if (mWebViewId == null) {
            mWebViewId = id;
        }
        // updateState has to run before the reports so that they carry this web view's PHA and
        // pre-render flags.
        updateState(webView);
        AliPelsaNix.INSTANCE().webviewStartLoad(url, isPha, id, isPreLoad);
        mTracing.webviewStartLoad(url, isPha, id, isPreLoad);
        if (webView instanceof AliWebView) {
            ((AliWebView) webView).setProgress(0);
        }
        mBeginTime = System.currentTimeMillis();
        Log.i(TAG, this + " AliWebViewClient onPageStarted url: " + url + " begin time: " + mBeginTime);
        super.onPageStarted(webView, url, icon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        updateState(webView);
        // A destroyed web view reports a null title instead of calling getTitle.
        AliPelsaNix.INSTANCE().webviewLoadFinished(url, webView.isDestroied() ? null : webView.getTitle(), isPha, String.valueOf(webView.hashCode()), isPreLoad);
        mTracing.webviewLoadFinished(url, webView.isDestroied() ? null : webView.getTitle(), isPha, String.valueOf(webView.hashCode()), isPreLoad);
        hideNewLoading();
        if (webView instanceof AliWebView) {
            ((AliWebView) webView).setProgress(100);

            // Only the exact value "true" of the pullDownToRefresh query parameter posts
            // refreshSuccess on the EventBus. The event is tagged with the web view's hash code as
            // its web key.
            String pullDownToRefresh = UriUtils.getURLParamValue(url, "pullDownToRefresh");
            if (!TextUtils.isEmpty(pullDownToRefresh)) {
                if (pullDownToRefresh.equals("true")) {
                    EventModel2 model = new EventModel2("refreshSuccess", "");
                    model.setWebKey(webView.hashCode());
                    EventBus.getDefault().post(model);
                }
            }

            ((AliWebView) webView).evaluateJavascript(AliWVGlobalScriptsManager.getScriptsOnDomEnd(webView.getContext(), url));
        }
        // The end stamp is taken after the DOM-end scripts are submitted, so the logged cost
        // includes that call.
        mEndTime = System.currentTimeMillis();
        long loadCostTime = getPageCostTime();
        Log.i(TAG, this + " AliWebViewClient onPageFinished url: " + url + " total time : " + loadCostTime);
        Log.i("getData", "页面耗时 "+loadCostTime);

        super.onPageFinished(webView, url);

        // Runs after super.onPageFinished and pushes the warm-up success rate into the page model.
        updateMemResWarmProperty(webView);
    }

    /**
     * Older-signature error callback. It reports the failing URL and the description to
     * AliPelsaNix and to the tracer, with the current flags.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        updateState(webView);
        AliPelsaNix.INSTANCE().webviewLoadFailed(failingUrl, webView.getTitle(), description, isPha, String.valueOf(webView.hashCode()), isPreLoad);
        mTracing.webviewLoadFailed(failingUrl, webView.getTitle(), description, isPha, String.valueOf(webView.hashCode()), isPreLoad);
        Log.i(TAG, "AliWebViewClient onReceivedError");
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        Log.i(TAG, "AliWebViewClient shouldOverrideKeyEvent");
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    public void destroy() {
    }

    /**
     * PHA is detected by comparing the runtime class name exactly, so a subclass of that web view
     * does not count as PHA. Only web views that are not that class consult IPreRenderWebView, and
     * isPha is never set back to false.
     */
    private void updateState(WebView webView) {
        if ("com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView".equals(webView.getClass().getName())) {
            isPha = true;
        } else if (webView instanceof IPreRenderWebView) {
            isPreLoad = ((IPreRenderWebView) webView).isPreRender();
        }
    }

    /**
     * The superclass handles the error first. Then the request URL, the numeric error code as text
     * and the description are passed to monitorResourceError.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        monitorResourceError(webView, request.getUrl().toString(), String.valueOf(error.getErrorCode()), error.getDescription().toString());
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        // The status code becomes the error code and the reason phrase becomes the description;
        // for example, a 404 is recorded as "404".
        monitorResourceError(webView, request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase());
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
    }

    /**
     * Counts every loaded URL against the warm-up data chosen by setMainFrameUrl. Nothing is
     * counted if setMainFrameUrl never ran.
     */
    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        if (mResWarmMonitorData != null) {
            mResWarmMonitorData.onResourceLoad(url);
        }
    }

    /**
     * Reports the primary SSL error number with the fixed description "SslError". Whether to
     * proceed or cancel is left to the superclass.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        monitorResourceError(webView, sslError.getUrl(), String.valueOf(sslError.getPrimaryError()), "SslError");
    }

    /**
     * The string-URL overload goes straight to the superclass. None of the local interceptors or
     * fetch reports apply to it.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        return super.shouldInterceptRequest(webView, s);
    }

    /**
     * Only setMainFrameUrl assigns this, and it is checked for null before each use.
     */
    private WVMemResWarmMonitor.Data mResWarmMonitorData;

    /**
     * Any failure reaching the page model is logged rather than thrown, so it cannot break
     * onPageFinished.
     */
    private void updateMemResWarmProperty(WebView webView) {
        if (mResWarmMonitorData != null && webView instanceof WVUCWebView) {
            try {
                ((WVUCWebView) webView).getWebViewContext().getWebViewPageModel().onProperty("H5_memResWarmRate", mResWarmMonitorData.warmSuccessRate());
            } catch (Exception e) {
                Log.e(TAG, "updateMemResWarmProperty: " + e.getMessage());
            }
        }
    }

    /**
     * Fills mWebViewId lazily if no page has started yet. It then sends a begin-intercept event
     * followed by the fetch result to AliPelsaNix and to the tracer, in that order.
     */
    public void didFetchLocalResource(WebView webView, WebResourceRequest request, boolean fetched, String source) {
        if (mWebViewId == null && webView != null) {
            mWebViewId = String.valueOf(webView.hashCode());
        }
        AliPelsaNix.INSTANCE().beginUrlIntercept(request.getUrl().toString(), mWebViewId);
        AliPelsaNix.INSTANCE().didFetchLocalResource(request.getUrl().toString(), fetched, source, mWebViewId);
        mTracing.beginUrlIntercept(request.getUrl().toString(), mWebViewId);
        mTracing.didFetchLocalResource(request.getUrl().toString(), fetched, source, mWebViewId);
    }

    /**
     * Errors are recorded only for web views that implement IWebApm and have a tracker. Empty URLs
     * are dropped, and a null code or description becomes an empty string.
     */
    private void monitorResourceError(WebView webView, String url, String errorCode, String desc) {
        if (webView instanceof IWebApm) {
            WVResourceErrorTracker tracker = ((IWebApm) webView).getResourceErrorTracker();
            if (tracker != null && !TextUtils.isEmpty(url)) {
                tracker.onResourceError(url, errorCode == null ? "" : errorCode, desc == null ? "" : desc);
            }
        }
    }
}
