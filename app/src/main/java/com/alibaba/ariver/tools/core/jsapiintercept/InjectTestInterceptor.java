/*
 * Replaces a JSAPI callback payload with an injected HTTP error result when the inject-test
 * manager asks for one for this call, marking the interceptor as intercepting and setting the
 * inject-test flag. In every other case the original data passes through unchanged.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.injecttest.HttpInjectTestResult;
import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.fastjson.JSONObject;

@Keep
class InjectTestInterceptor extends JsApiCallbackInterceptorBase {
    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject data) {
        if (RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(nativeCallContext)) {
            // A null result means no replacement was produced, so the method only logs and returns
            // the original data.
            HttpInjectTestResult injectResult = RVToolsInjectTestManager.getInstance().injectHttpError(nativeCallContext);
            if (injectResult != null) {
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
                RVLogger.e(getLogTag(), "inject test for jsapi: " + nativeCallContext.getName());
                // The server is notified before the injected payload is returned, so the test is
                // reported even though the caller sees only the replacement JSON.
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectResult);
                return injectResult.getInjectResult();
            } else {
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }
        return data;
    }
}
