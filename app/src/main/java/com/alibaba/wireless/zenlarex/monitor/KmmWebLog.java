/*
 * Adapts the IWebLog callback interface onto the shared WebLogStable singleton. Every method
 * passes its arguments through unchanged and in the same order, with no state, filtering or
 * formatting of its own. Callers holding an IWebLog reach the common logging module only through
 * these one-line forwards, so the order of calls (init, enter, load, leave, destroy) is whatever
 * the caller drives.
 */
package com.alibaba.wireless.zenlarex.monitor;

import com.alibaba.wireless.cbukmmcommon.log.commonBizLog.WebLogStable;

import java.util.Map;

/**
 * kmm日志更新到这个类里面
 */
public class KmmWebLog implements IWebLog{

    /**
     * The class keeps no fields, so every call goes straight to WebLogStable.INSTANCE and any two
     * instances behave identically.
     */
    @Override
    public void initWebView(String url, boolean isKMMKit, String sdkType) {
        WebLogStable.INSTANCE.initWebView(url,isKMMKit,sdkType);
    }

    @Override
    public void webviewEnter(String url, boolean isKMMKit, String sdkType) {
        WebLogStable.INSTANCE.webviewEnter(url,isKMMKit,sdkType);
    }

    @Override
    public void webviewStartLoad(String url, boolean isKMMKit, String sdkType, boolean ownExternalInterface) {
        WebLogStable.INSTANCE.webviewStartLoad(url,isKMMKit,sdkType,ownExternalInterface);
    }

    @Override
    public void webviewLoadFinished(String url, String titleTag, boolean isKMMKit, String version, boolean ownExternalInterface) {
        WebLogStable.INSTANCE.webviewLoadFinished(url,titleTag,isKMMKit,version,ownExternalInterface);
    }

    /**
     * The parameters mix strings and a boolean, and the forward depends on positions matching the
     * callee exactly; swapping two String arguments here would still compile but would log the
     * wrong fields.
     */
    @Override
    public void webviewLoadFailed(String url, String failedUrl, String errorCode, boolean isKMMKit, String errorDescription, boolean ownExternalInterface) {
        WebLogStable.INSTANCE.webviewLoadFailed(url,failedUrl,errorCode,isKMMKit,errorDescription,ownExternalInterface);
    }

    @Override
    public void webviewLeave(String url, String method, boolean isKMMKit, boolean ownExternalInterface, String nativeRefer) {
        WebLogStable.INSTANCE.webviewLeave(url,method,isKMMKit,ownExternalInterface,nativeRefer);
    }

    @Override
    public void webviewDestroy(String url, String titleTag, boolean isKMMKit, String deallocMethod) {
        WebLogStable.INSTANCE.webviewDestroy(url,titleTag,isKMMKit,deallocMethod);
    }

    @Override
    public void callBridge(String url, String callMethod, Map<String, String> headers, String params, String nativeApi) {
        // The raw (Map) cast drops the Map<String, String> type so the map can be passed where the
        // callee's declared map type differs; it is an unchecked conversion, so the same map
        // object goes through and no entries are converted or checked.
        WebLogStable.INSTANCE.callBridge(url,callMethod,(Map) headers,params,nativeApi);
    }

    @Override
    public void bridgeCallback(String url, String nativeApi, boolean isError, Map<String, String> callData, Map<String, String> userInfo, String sdkType, String type) {
        WebLogStable.INSTANCE.bridgeCallback(url,nativeApi,isError,(Map) callData,(Map) userInfo,sdkType,type);
    }

    @Override
    public void resumeRequest(String nativeApi, String metaInfo, String url, Map<String, String> config, String traceId, Map<String, String> headers) {
        WebLogStable.INSTANCE.resumeRequest(nativeApi,metaInfo,url,config,traceId,(Map) headers);
    }

    @Override
    public void didCompletedSourceRequest(String nativeApi, String metaInfo, Map<String, String> urlComponents, String labels, Map<String, String> timeMstrics, boolean success, String source, String trafficInfo, String cacheInfo, String options, String dataLen, Map<String, Long> headerRequest, Map<String, String> headerResponse, Map<String, String> metric) {
        // Four of the maps go through raw casts, including headerRequest, which holds Long values;
        // urlComponents passes without a cast, so its typed form already fits the callee.
        WebLogStable.INSTANCE.didCompletedSourceRequest(nativeApi,metaInfo,urlComponents,labels,(Map) timeMstrics,success,source,trafficInfo,cacheInfo,options,dataLen,(Map) headerRequest,(Map) headerResponse,(Map) metric);
    }

    @Override
    public void beginUrlIntercept(String url, String commit) {
        WebLogStable.INSTANCE.beginUrlIntercept(url,commit);
    }

    @Override
    public void didFetchLocalResource(String url, boolean isSuccess, String resUrl, String extra) {
        WebLogStable.INSTANCE.didFetchLocalResource(url,isSuccess,resUrl, extra);
    }

    @Override
    public void urlNativeRedirect(String nativeApi, String webviewURL) {
        WebLogStable.INSTANCE.urlNativeRedirect(nativeApi,webviewURL);
    }

    @Override
    public void networkChanged(String nativeApi) {
        WebLogStable.INSTANCE.networkChanged(nativeApi);
    }
}
