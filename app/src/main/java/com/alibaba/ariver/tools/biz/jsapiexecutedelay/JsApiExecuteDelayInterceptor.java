/*
 * When a native call's callback is intercepted, asks the shared delay manager whether that call
 * should be delayed. If a positive duration applies, it sets the HANDLE_BY_JSAPI_DELAY flag and
 * records the duration for getDelayTimeInMills. The callback result is always passed back
 * unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {

    /**
     * Keeps the last positive delay found. It is not reset when a later call needs no delay, so
     * read it together with the flag.
     */
    private long mDelayTimeInMills = 0;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject result) {
        RVToolsJsApiExecuteDelayManager jsApiExecuteDelayManager =
                RVToolsJsApiExecuteDelayManager.getInstance();
        JsApiDelayResult delayResult = jsApiExecuteDelayManager.findJsApiExecuteDelayConfig(context);
        if(delayResult.isNeedDelay() && delayResult.getDelayTimeInMills() > 0){
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName()
                    + ", DelayTimeInMills = " + delayResult.getDelayTimeInMills());
            // jsapi delay
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = delayResult.getDelayTimeInMills();
        }else if(delayResult.isNeedDelay()){
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName()
                    + ", but DelayTimeInMills <= 0");
        }
        return result;
    }

    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }
}
