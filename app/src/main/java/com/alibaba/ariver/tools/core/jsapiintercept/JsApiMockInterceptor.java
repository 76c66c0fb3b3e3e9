/*
 * Swaps a JSAPI callback payload for a mock result when the mock manager reports one for this
 * call, setting the mock flag. Otherwise the original data is returned.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockResult;
import com.alibaba.fastjson.JSONObject;

@Keep
class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {
    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject data) {
        JsApiMockResult mockResult = JsApiMockManager.getInstance().needMockJsApiResult(nativeCallContext);
        if (mockResult.needMockJsApiResult) {
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + nativeCallContext.getName() + ", mock result= " + mockResult.jsApiMockResult);
            // The mock JSON replaces data entirely and is returned as given, so nothing from the
            // real callback reaches the caller.
            return mockResult.jsApiMockResult;
        }
        return data;
    }
}
