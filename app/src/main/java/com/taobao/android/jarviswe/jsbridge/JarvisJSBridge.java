/*
 * A WindVane plugin that dispatches two page actions. addAction triggers a Jarvis engine action
 * for a page and event and forwards each DAG result or error to the page callback.
 * cacheValueForKey reads one value from the shared key-value store by key and subKey. Parameters
 * arrive as a JSON string parsed with fastjson, and invalid parameters get RET_PARAM_ERR with a
 * false return. An unknown action name, or any thrown error, also ends in a false return.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.tmall.android.dai.WalleSharedKVStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex和H5端调用Jarvis的回调接口
 */
public class JarvisJSBridge extends WVApiPlugin {
    public static final String API_NAME = "JarvisJSBridge";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            if (action != null && action.equals("addAction")) {
                JSONObject dataJson = JSON.parseObject(params);
                if (dataJson == null) {
                    callbackContext.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                // inputData is optional, but when present its class must be exactly fastjson's
                // JSONObject. An array or any other type fails the class comparison and is
                // rejected.
                if (TextUtils.isEmpty(dataJson.getString("pageName")) ||
                        TextUtils.isEmpty(dataJson.getString("eventName")) ||
                        !(dataJson.get("inputData") == null || dataJson.get("inputData").getClass() == JSONObject.class)) {
                    callbackContext.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                String pageName = dataJson.getString("pageName");
                String eventName = dataJson.getString("eventName");
                JSONObject inputJson = dataJson.getJSONObject("inputData");
                // getInnerMap hands the engine the JSONObject's backing map. A missing inputData
                // becomes an empty map, so triggerAction never receives null.
                Map<String, Object> inputData = inputJson != null ? inputJson.getInnerMap() : new HashMap<String, Object>();
                // The listener can fire after execute has already returned true. Each notify or
                // errorReport builds a new result, keyed by the action name or by the error code.
                JarvisEngine.getInstance().triggerAction(pageName, eventName, inputData, new DagResultListener() {
                    @Override
                    public void notify(String actionName, String result) {
                        WVResult taoResult = new WVResult();
                        taoResult.addData(actionName, result);
                        callbackContext.success(taoResult);
                    }

                    @Override
                    public void errorReport(String actionName, String code, String errorReason) {
                        WVResult taoResult = new WVResult();
                        taoResult.addData(code, errorReason);
                        callbackContext.error(taoResult);
                    }
                });
                return true;
            } else if ("cacheValueForKey".equals(action)) {
                // A null params string is rejected before parsing. Malformed JSON makes
                // parseObject throw, and the outer catch turns that into a false return.
                if (params == null) {
                    callbackContext.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                JSONObject dataJson = JSON.parseObject(params);
                if (TextUtils.isEmpty(dataJson.getString("key")) || TextUtils.isEmpty(dataJson.getString("subKey"))) {
                    callbackContext.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                String key = dataJson.getString("key");
                String subKey = dataJson.getString("subKey");
                String value = WalleSharedKVStore.getValue(key, subKey);
                WVResult taoResult = new WVResult();
                taoResult.addData("result", value);
                callbackContext.success(taoResult);
                return true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return false;
    }
}
