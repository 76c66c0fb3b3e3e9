// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptor: written from the tree's callers;
// the engine itself is not here (see stubs/MINIAPP.md). One link of the chain that a JS API's callback data passes through.
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface JsApiCallbackInterceptor {
    boolean canIntercept();

    void setNextInterceptor(JsApiCallbackInterceptor nextInterceptor);

    JsApiCallbackInterceptor getNextInterceptor();

    InterceptFlag getFlag();

    JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject callbackData);
}
