/*
 * Keeps JSON objects under string keys for JavaScript to save, get and remove. They live in a
 * static map shared by every instance and kept for the life of the process. An action runs only
 * after the base class's execute accepts it. get and remove answer through the callback with a
 * WvResult that carries either the object or the message model is null.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import app.webview.WvResult;

import java.util.concurrent.ConcurrentHashMap;

public class AliRuntimeStoreHandler extends BaseAliWvApiPlugin {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    /**
     * ConcurrentHashMap accepts no null keys or values, which is why each action checks the key,
     * and save checks the value, before touching the map.
     */
    private static final ConcurrentHashMap<String, JSONObject> storeMap = new ConcurrentHashMap<>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
        }
        if (!super.execute(action,params,callbackContext)) {
            return false;
        }
        if ("save".equals(action)) {

            JSONObject param = JSON.parseObject(params);
            String key = param.getString("key");
            JSONObject value = param.getJSONObject("value");
            // A save with an empty key or no value object skips the store and falls through to the
            // final return false. A successful save sends no callback.
            if (!TextUtils.isEmpty(key) && value != null) {
                storeMap.put(key, value);
                return true;
            }

        } else if ("get".equals(action)) {

            JSONObject param = JSON.parseObject(params);
            String key = param.getString("key");
            WvResult result = new WvResult();
            JSONObject model = key == null ? null : storeMap.get(key);
            if (model != null) {
                result.success = true;
                result.data = model;
                callbackContext.success(result.toString());
            } else {
                result.success = false;
                result.message = "model is null";
                callbackContext.error(result.toString());
            }
            return true;

        } else if ("remove".equals(action)){

            JSONObject param = JSON.parseObject(params);
            String key = param.getString("key");
            WvResult result = new WvResult();
            // remove returns the removed object, so the page receives the value it deleted. A
            // missing key gets the same error result as get.
            JSONObject model = key == null ? null : storeMap.remove(key);
            if (model != null) {
                result.success = true;
                result.data = model;
                callbackContext.success(result.toString());
            } else {
                result.success = false;
                result.message = "model is null";
                callbackContext.error(result.toString());
            }
            return true;
        }
        // Unknown actions and rejected saves end here with false.
        return false;
    }

}
