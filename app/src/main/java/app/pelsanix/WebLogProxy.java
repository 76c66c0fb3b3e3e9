/*
 * A single process-wide IWebLog that forwards every webview monitoring event, unchanged and in the
 * same argument order, to a swappable delegate. The delegate starts as an EmptyWebLog and, being a
 * public field, can be replaced at any time. Each call reads the delegate afresh, so a replacement
 * receives every event made after the assignment. getInstance creates the shared instance on first
 * use while holding the class lock.
 */
package app.pelsanix;

import androidx.annotation.NonNull;

import com.alibaba.wireless.zenlarex.monitor.IWebLog;

import com.alibaba.wireless.zenlarex.monitor.EmptyWebLog;

import java.util.Map;

/**
 * 统一管理
 */
public final class WebLogProxy implements IWebLog {
    /**
     * Public and non-final, so callers can also read or overwrite it without going through
     * getInstance.
     */
    public static WebLogProxy instance = null;

    @NonNull
    public IWebLog delegate;

    /**
     * Synchronized on the class, so two first callers cannot create two instances; later calls
     * return the same object.
     */
    public static synchronized WebLogProxy getInstance() {
        if (instance == null) {
            instance = new WebLogProxy();
        }
        return instance;
    }

    /**
     * Public, so an instance built directly is separate from the one getInstance returns and has
     * its own delegate.
     */
    public WebLogProxy() {
        delegate = new EmptyWebLog();
    }

    @Override
    public final void webviewEnter(String url, boolean isMain, String pageName) {
        delegate.webviewEnter(url, isMain, pageName);
    }

    @Override
    public final void webviewStartLoad(String url, boolean isMain, String appVersion, boolean isActivity) {
        delegate.webviewStartLoad(url, isMain, appVersion, isActivity);
    }

    @Override
    public final void webviewLoadFinished(String url, String title, boolean isMain, String appVersion, boolean isActivity) {
        delegate.webviewLoadFinished(url, title, isMain, appVersion, isActivity);
    }

    @Override
    public final void webviewLoadFailed(String url, String errorCode, String errorMsg, boolean isMain, String appVersion, boolean isActivity) {
        // The error code and message are forwarded as strings, with no parsing.
        delegate.webviewLoadFailed(url, errorCode, errorMsg, isMain, appVersion, isActivity);
    }

    @Override
    public final void webviewLeave(String url, String nextPageName, boolean isMain, boolean includeEncodeChinese, String version) {
        delegate.webviewLeave(url, nextPageName, isMain, includeEncodeChinese, version);
    }

    @Override
    public final void webviewDestroy(String url, String cls, boolean isMain, String appVersion) {
        delegate.webviewDestroy(url, cls, isMain, appVersion);
    }

    @Override
    public final void beginUrlIntercept(String url, String cls) {
        delegate.beginUrlIntercept(url, cls);
    }

    @Override
    public final void didCompletedSourceRequest(String url, String method, Map headers,
                                                String body, Map responseHeaders,
                                                boolean isStatic, String mimeType, String encoding,
                                                String charset, String status, String cls,
                                                Map timing, Map extra,
                                                Map specialTiming) {
        // All fourteen arguments, including the four maps, are passed on as given.
        delegate.didCompletedSourceRequest(url, method, headers, body, responseHeaders,
                isStatic, mimeType, encoding, charset, status, cls, timing, extra, specialTiming);
    }

    @Override
    public final void urlNativeRedirect(String url, String nativeUrl) {
        delegate.urlNativeRedirect(url, nativeUrl);
    }

    @Override
    public final void callBridge(String callId, String cls, Map extra, String version, String intervalWithWvStartLoad) {
        // The interval string is forwarded untouched; no timing is measured here.
        delegate.callBridge(callId, cls, extra, version, intervalWithWvStartLoad);
    }

    @Override
    public final void bridgeCallback(String callId, String action, boolean success, Map params,
                                     Map extra, String endToStartInterval, String executeTime) {
        delegate.bridgeCallback(callId, action, success, params, extra, endToStartInterval, executeTime);
    }

    @Override
    public final void networkChanged(String changeType) {
        // Forwarded at once on the calling thread; nothing is queued or moved to another thread.
        delegate.networkChanged(changeType);
    }

    @Override
    public final void initWebView(String appVersion, boolean isFailed, String frameworkVewsion) {
        delegate.initWebView(appVersion, isFailed, frameworkVewsion);
    }

    @Override
    public final void didFetchLocalResource(String originUrl, boolean isStatic, String md5, String replaceUrl) {
        delegate.didFetchLocalResource(originUrl, isStatic, md5, replaceUrl);
    }

    @Override
    public final void resumeRequest(String url, String method, String from, Map inputHeaders,
                                    String postBody, Map urlParams) {
        delegate.resumeRequest(url, method, from, inputHeaders, postBody, urlParams);
    }
}
