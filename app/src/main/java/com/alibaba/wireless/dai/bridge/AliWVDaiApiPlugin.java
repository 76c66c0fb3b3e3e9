/*
 * Bridges a web page's "runCompute" call to the DAI model runner. The JSON parameter string is
 * parsed into a map: its "name" selects the model and its "inputData" object becomes the input.
 * The outcome goes back through the WindVane callback, with success carrying the model's first
 * output. Any other action is declined by returning false.
 */
package com.alibaba.wireless.dai.bridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AliWVDaiApiPlugin extends WVApiPlugin {
    public static final String API_SERVER_NAME = "AliWVDAIHandler";
    private static final String TAG = "AliWVDaiApiPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        LogUtil.logD(TAG, "action=" + action + ", param=" + params + ", callback=" + callback);
        // Returns true as soon as the call is dispatched; the actual result reaches the page later
        // through the callback.
        if (TextUtils.equals("runCompute", action)) {
            runCompute(params, callback);
            return true;
        }
        return false;
    }

    private void runCompute(final String param, final WVCallBackContext callback) {
        try {
            final HashMap<String, Object> daiParam = (HashMap<String, Object>) JsonUtil.fromJson(param, new TypeReference<HashMap<String, Object>>() {
            }.getType());
            String modelName = null;
            HashMap<String, Object> inputData = null;
            // A null parse result leaves modelName null, which leads to the parameter-error branch
            // below.
            if (daiParam != null) {
                modelName = (String) daiParam.get("name");
                // If "inputData" is missing or not a JSON object, the exception is logged and
                // reported to the callback as an error.
                inputData = new HashMap(((JSONObject) daiParam.get("inputData")));
            }
            // A missing or empty name reports a parameter error that includes the parsed
            // parameters and the raw string.
            if (TextUtils.isEmpty(modelName)) {
                if (callback != null) {
                    callback.error(Util.newWVResult(false, daiParam, (Map) null, "参数错误. params=" + param));
                }
            } else {
                // The ZenlaRex callback is held until the compute finishes asynchronously.
                DAI.runCompute(modelName, inputData, new DAICallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        if (callback != null) {
                            // Only the first callback argument is used, taken as the model's
                            // output map.
                            Map<String, Object> output = (Map<String, Object>) objects[0];
                            WVResult result = Util.newWVResult(true, daiParam, output, (String) null);
                            LogUtil.logDAndReport(TAG, "runCompute result: " + result.toJsonString());
                            callback.success(result);
                        }
                    }

                    @Override
                    public void onError(DAIError daiError) {
                        if (callback != null) {
                            WVResult result = Util.newWVResult(false, daiParam, (Map) null, daiError.toString());
                            LogUtil.logDAndReport(TAG, "runCompute result: " + result.toJsonString());
                            callback.error(result);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Parse and cast failures end up here, are logged and reported as an error.
            LogUtil.logE(TAG, e.getMessage(), e);
            if (callback != null) {
                // Unlike the missing-name branch, no parsed parameters are passed here, because
                // parsing itself may be what failed.
                callback.error(Util.newWVResult(false, null, (Map) null, "参数错误. params=" + param));
            }
        }

    }


    /**
     * Maps the bridge's "name" and "inputData" JSON keys onto typed fields, with "name" stored as
     * modelName.
     */
    static class WVDaiParam {
        @JSONField(
                name = "name"
        )
        public String modelName;
        @JSONField(
                name = "inputData"
        )
        public Map<String, Object> inputData;

        WVDaiParam() {
        }
    }

}
