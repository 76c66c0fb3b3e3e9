/*
 * Replaces a JS API callback result with an injected test result when the inject test manager says
 * the call should be tested, flags it for inject-test handling and reports the finished case to
 * the server.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * interceptor when do inject test
 */
@Keep
public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        if(RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(nativeCallContext)){
            HttpInjectTestResult injectTestResult =
                    RVToolsInjectTestManager.getInstance().injectHttpError(nativeCallContext);
            // A null injection leaves the interceptor unflagged, and the original result is passed
            // through unchanged.
            if(injectTestResult != null){
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
                RVLogger.e(getLogTag(), "inject test for jsapi: " + nativeCallContext.getName());
                // The server is notified with the case number and url before the injected object
                // is returned in place of result.
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectTestResult);
                return injectTestResult.getInjectResult();
            } else {
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }
        return result;
    }
}
