/*
 * Looks up a delay configuration for each JSAPI call. When one applies with a positive duration,
 * it sets the delay flag and stores the duration for reading through getDelayTimeInMills. The
 * callback data itself is always returned unchanged.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiDelayResult;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.fastjson.JSONObject;

@Keep
class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {
    /**
     * Holds the last positive delay seen and is never reset here, so after a call that needs no
     * delay the value from an earlier call is still returned.
     */
    private long mDelayTimeInMills = 0;

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject data) {
        JsApiDelayResult result = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(nativeCallContext);
        // A config that asks for delay but gives zero or a negative time is only logged. For
        // example, 0 ms leaves both the flag and the stored time untouched.
        if (result.isNeedDelay() && result.getDelayTimeInMills() > 0) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() + ", DelayTimeInMills = " + result.getDelayTimeInMills());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = result.getDelayTimeInMills();
        } else if (result.isNeedDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() + ", but DelayTimeInMills <= 0");
        }
        return data;
    }

    long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }
}
