/*
 * Declares the callbacks through which a web container reports each stage of a page's life to a
 * tracker: creation and entry, loading and redirects, resource requests, bridge calls and
 * interceptions, failures, finishing, leaving and destruction. Most events carry the page URL and
 * a pageId string, so an implementation can group events by page. The interface fixes no order of
 * calls.
 */
package com.alibaba.wireless.zenlarex.monitor;

import java.util.Map;

/**
 * WebAPM过程数据追踪接口
 */
public interface IWebLog {
    /**
     * WebView开始加载
     *
     * @param startLoadUrl 加载的URL
     * @param isReload     是否Reload
     * @param pageId       W容器pageId
     * @param isMainFrame  是否是mainFrame页面
     */
    void webviewStartLoad(String startLoadUrl, boolean isReload, String pageId, boolean isMainFrame);

    /**
     * URL重定向
     *
     * @param src  原URL
     * @param dest 目标URL
     */
    void urlNativeRedirect(String src, String dest);

    /**
     * 资源请求完成
     */
    void didCompletedSourceRequest(String requestUrl, String method, Map<String, String> requestHeaders
            , String requestData, Map<String, String> responseHeader, boolean useCache, String mimeType
            , String encoding, String statusCode, String reasonPhrase, String statusText, Map<String, Long> timingInfo
            , Map<String, String> userInfo, Map<String, String> metrics);

    /**
     * Failure, finish and leave events each carry an isSkip flag; this interface attaches no rule
     * to it, so each implementation decides how to handle it.
     */
    void webviewLoadFailed(String url, String pageId, String errorCode, boolean isMainFrame, String errorDescription, boolean isSkip);

    void webviewLoadFinished(String url, String pageId, boolean success, String msg, boolean isSkip);

    void webviewLeave(String url, String pageId, boolean isLink, boolean isSkip, String leaveUrl);

    void webviewDestroy(String url, String pageId, boolean active, String desc);

    void webviewEnter(String url, boolean required2Login, String pageId);

    /**
     * callBridge and bridgeCallback both carry a callback id and a pageId string.
     */
    void callBridge(String url, String apiName, Map<String, String> url1, String callBackId, String pageId);

    void beginUrlIntercept(String url, String interceptType);

    /**
     * useZenlaRex is passed as a string flag, not a boolean.
     */
    void initWebView(String url, boolean canInitWebView, String useZenlaRex);

    void didFetchLocalResource(String url, boolean isSetLocalResource, String resultUrl, String fileType);

    /**
     * Unlike the other events, resumeRequest takes pageId as a map instead of a string.
     */
    void resumeRequest(String method, String mimeType, String originalUrl, Map<String, String> extra
            , String callbackId, Map<String, String> pageId);

    /**
     * Carries only the new network type, with no URL or page id.
     */
    void networkChanged(String newNetworkType);

    void bridgeCallback(String apiName, String url, boolean used, Map<String, String> extraData, Map<String, String> sourceData, String callbackId, String pageId);
}
