package com.alibaba.triver.jscworker;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Receives the async JSAPI calls that the JS context flushes (JSRuntimeBridge.NativeFlushQueueImmediate)
 * and hands each to the worker's JsApiHandler.
 */
public class AsyncJsapiCallback {

    private final JSCWorker mWorker;

    public AsyncJsapiCallback(JSCWorker worker) {
        mWorker = worker;
    }

    public void invoke(String method, String identifier, String data) {
        RVLogger.d("AriverEngine:JSC_", "async jsapi " + method + " " + identifier);
        mWorker.getJsApiHandler().handleAsyncJsapiRequest(JSONUtils.parseObject(data));
    }
}
