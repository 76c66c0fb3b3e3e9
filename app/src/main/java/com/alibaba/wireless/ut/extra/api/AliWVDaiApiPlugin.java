/*
 * Bridges a JavaScript call from a WindVane page to a DAI model run and returns the outcome
 * through the page's callback. execute routes the "runCompute" action to runCompute, which parses
 * the JSON params into a model name and input map. It then starts DAI.runCompute asynchronously,
 * and the DAICallback turns the outcome into a WVResult. Every result, success or error, carries
 * the parsed params, and each async result is logged and reported.
 */
package com.alibaba.wireless.ut.extra.api;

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

/**
 * ZenlaRex plugin that runs a DAI model on H5 input. Its only action is "runCompute".
 */
public class AliWVDaiApiPlugin extends WVApiPlugin {

    private static final String TAG = "AliWVDaiApiPlugin";
    public static final String API_SERVER_NAME = "AliWVDAIHandler";

    static class WVDaiParam {
        @JSONField(name = "name")
        public String modelName;
        @JSONField(name = "inputData")
        public Map<String, Object> inputData;
    }

    public AliWVDaiApiPlugin() {

    }

    /**
     * Returns true only for "runCompute", which is dispatched synchronously even though its result
     * arrives later through the callback. Any other action returns false and nothing is done.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        LogUtil.logD(TAG, "action=" + action + ", param=" + params + ", callback=" + callback);
        boolean result = false;

        if (TextUtils.equals("runCompute", action)) {
            runCompute(params, callback);
            result = true;
        }

        return result;
    }

    /**
     * 运行机器学习模型进行推断
     *
     * @param params
     * @param callback
     */
    private void runCompute(String params, final WVCallBackContext callback) {
        //解析参数
        String modelName = null;
        HashMap<String, Object> inputData = null;
        try {
            // Params are parsed as a generic map rather than as a typed object, so "name" and
            // "inputData" are read by key below.
            HashMap<String, Object> daiParam = (HashMap<String, Object>) JsonUtil.fromJson(params, new TypeReference<HashMap<String, Object>>() {
            }.getType());
            if (daiParam != null) {
                modelName = (String) daiParam.get("name");
                // If "inputData" is absent or not a JSON object, the cast or the copy throws, and
                // the catch below reports a parameter error.
                inputData = new HashMap<>((JSONObject) daiParam.get("inputData"));//fastjson的JSONObject会对fromJson出来的值类型进行自动转化
            }

            // A missing or empty "name" is reported as an error without calling DAI. When params
            // parse to null, daiParam is null in that result.
            if (TextUtils.isEmpty(modelName)) {
                if (callback != null) {
                    callback.error(Util.newWVResult(false, daiParam, null, "参数错误. params=" + params));
                }
            } else {
                // The DAI callback may run after this method has returned; daiParam is effectively
                // final, so both handlers can echo it.
                DAI.runCompute(modelName, inputData, new DAICallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        if (callback != null) {
                            // The model's output map is expected as the first callback argument.
                            Map<String, Object> outputData = (Map<String, Object>) objects[0];
                            WVResult wvResult = Util.newWVResult(true, daiParam, outputData, null);
                            LogUtil.logDAndReport(TAG, "runCompute result: " + wvResult.toJsonString());
                            callback.success(wvResult);
                        }
                    }

                    @Override
                    public void onError(DAIError daiError) {
                        if (callback != null) {
                            WVResult wvResult = Util.newWVResult(false, daiParam, null, daiError.toString());
                            LogUtil.logDAndReport(TAG, "runCompute result: " + wvResult.toJsonString());
                            callback.error(wvResult);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Parse and cast failures are logged here and reported to the callback as an error.
            LogUtil.logE(TAG, e.getMessage(), e);
            if (callback != null) {
                callback.error(Util.newWVResult(false, null, null, "参数错误. params=" + params));
            }
        }
    }
}
