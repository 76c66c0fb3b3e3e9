/*
 * Replaces a JS API's callback result with a mocked one when the mock manager has a config for the
 * current page and this call; otherwise the original result passes through unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject originalCallbackResult) {
        JsApiMockResult result = JsApiMockManager.getInstance().needMockJsApiResult(context);
        if (result.needMockJsApiResult) {
            // Records on the interceptor that the returned result came from a mock config, before
            // the mocked JSON replaces the original callback result.
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(),"need mock for jsapi: " + context.getName() +
                    ", mock result= " + result.jsApiMockResult);
            return result.jsApiMockResult;
        }
        return originalCallbackResult;
    }
}
