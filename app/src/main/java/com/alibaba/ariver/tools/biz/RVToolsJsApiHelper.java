/*
 * Static helpers that classify a native JS API call from its context: whether it came from the
 * worker, whether it is an HTTP call, and which request target it carries. The key built here
 * appends that target, so calls to the same network API with different targets get separate keys.
 */
package com.alibaba.ariver.tools.biz;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Helper class for jsapi operation
 */
public class RVToolsJsApiHelper {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsJsApiHelper(){}

    /**
     * True only when the call's source equals the exact, case-sensitive string fromWorker.
     */
    public static boolean callFromWorker(NativeCallContext nativeCallContext){
        return "fromWorker".equals(nativeCallContext.getSource());
    }

    /**
     * generate a unique jsapi name
     * @param nativeCallContext
     * @return the jsapi name, suffixed with the request target for network jsapis
     */
    public static String generateUniqueJsApiName(NativeCallContext nativeCallContext){
        String jsapiName = nativeCallContext.getName();
        String url = parseUrlIfIsNetWorkJsApi(jsapiName, nativeCallContext.getParams());
        // Non-network APIs and empty targets keep the bare name; for example an httpRequest with
        // url a/b yields httpRequest_a/b.
        return TextUtils.isEmpty(url) ? jsapiName : (jsapiName + "_" + url);
    }

    public static boolean isHttpJsApi(NativeCallContext nativeCallContext){
        String jsapiName = nativeCallContext.getName();
        return "httpRequest".equalsIgnoreCase(jsapiName)
                || "request".equalsIgnoreCase(jsapiName);
    }

    public static String parseUrlIfIsNetWorkJsApi(String jsApiName, JSONObject params){
        boolean isHttpReq = "httpRequest".equalsIgnoreCase(jsApiName)
                || "request".equalsIgnoreCase(jsApiName);
        boolean isMtopReq = "sendMtop".equalsIgnoreCase(jsApiName)
                || "mtop".equalsIgnoreCase(jsApiName);
        boolean isRpcReq = "rpc".equalsIgnoreCase(jsApiName);
        // Names match ignoring case; the target comes from url, apiName or operationType by group,
        // and is null for any other API.
        return isHttpReq ? params.getString("url") :
                (isMtopReq ? params.getString("apiName") :
                        (isRpcReq ? params.getString("operationType") : null));
    }
}
