/*
 * Marks JS API callbacks that carry a worker JS error so they are handled under the JS error flag,
 * and formats such a call into a small object holding only the error text.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * interceptor when server fetches js error
 */
@Keep
public class RVToolsJsErrorInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsJsErrorInterceptor";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        // Only the flag state changes; the method returns null in both cases and never uses the
        // given result.
        if(JsErrorParser.containsJsError(nativeCallContext)){
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_JS_ERROR);
        }
        return null;
    }

    public static JSONObject formatJsError(NativeCallContext nativeCallContext) {
        JsErrorParseResult<JSONObject> jsErrorParseResult = JsErrorParser.parseWorkerError(nativeCallContext);
        if (jsErrorParseResult.containsErrorInfo) {
            RVLogger.d(LOG_TAG, "js error: " + jsErrorParseResult.errorInfo.toString());
            // The message comes from the param3 field of the copied parameters, and a missing or
            // empty value becomes an empty string, so the output has an error key whenever seedId
            // is set and is empty otherwise.
            String jsError = jsErrorParseResult.errorInfo.getString("param3");
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", TextUtils.isEmpty(jsError) ? "" : jsError);
            return errorResult;
        } else {
            return new JSONObject();
        }
    }
}
