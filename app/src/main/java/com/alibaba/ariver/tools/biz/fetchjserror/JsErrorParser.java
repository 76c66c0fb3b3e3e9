/*
 * Recognizes JS errors reported through the remoteLog JS API and extracts their payload.
 * containsJsError checks the API name, ignoring case, and then the seedId parameter prefix;
 * parseWorkerError, used by the error interceptor's formatter, returns a copy of the call's
 * parameters whenever seedId is non-empty.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * The js error parser according to the js api
 * @see com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor
 */
@Keep
public class JsErrorParser {

    public static final String WORKER_JSERROR_JSAPI = "remoteLog";
    private static final String LOG_TAG = "RVTools_JsErrorParser";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static boolean containsJsError(NativeCallContext nativeCallContext){
        boolean containsJsError = false;
        String jsApiName = nativeCallContext.getName();
        // Other API names are never treated as errors, whatever their parameters.
        if(WORKER_JSERROR_JSAPI.equalsIgnoreCase(jsApiName)){
            //check web worker error
            containsJsError = containsWorkerJsError(nativeCallContext);
        }
        if(containsJsError){
            RVLogger.d(LOG_TAG, "containsJsError: " + nativeCallContext.getParams().toString());
        }
        return containsJsError;
    }

    private static boolean containsWorkerJsError(NativeCallContext nativeCallContext){
        String seedId = JSONUtils.getString(nativeCallContext.getParams(), "seedId");
        if (TextUtils.isEmpty(seedId)) {
            return false;
        }
        // A missing or empty seedId is not an error; any seedId starting with H5_CUSTOM_ERROR
        // counts.
        return seedId.startsWith("H5_CUSTOM_ERROR") || seedId.startsWith("H5_CUSTOM_ERROR_TINY");
    }

    public static JsErrorParseResult<JSONObject> parseWorkerError(NativeCallContext nativeCallContext){
        JSONObject result = nativeCallContext.getParams();
        String seedId = JSONUtils.getString(result, "seedId");
        if (TextUtils.isEmpty(seedId)){
            return JsErrorParseResult.noErrorInfoFound();
        }
        // The result is a clone of the parameters rather than the call's own object; unlike
        // containsJsError, no prefix or API name check is made here.
        return JsErrorParseResult.foundErrorInfo((JSONObject)result.clone());
    }
}
