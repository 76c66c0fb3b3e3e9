/*
 * Handles the ODBatchPrefetch call from a web page by repacking its sourceFrom and items into a
 * map and handing them to the native prefetcher under the searchOD scene. Every method first asks
 * the shared $surgeonFlag whether it supports that method's index string and, if so, lets
 * surgeon$dispatch run in place of the body.
 */
package com.alibaba.wireless.jarvan4.cache.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashMap;
import java.util.Map;

import app.bratefen.NativeInitializer;

public class BrateFenBridge extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // The flag is read once into a local so the support check and the dispatch act on the same
        // object.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast and unboxed, so it has to be a non-null Boolean.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
        }
        if ("ODBatchPrefetch".equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            String sourceFrom = jsonObject.getString("sourceFrom");
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            // Only these two keys reach the prefetcher; any other fields in params are dropped
            // here.
            Map<String, Object> extra = new HashMap<>();
            extra.put("items", jsonArray);
            extra.put("sourceFrom", sourceFrom);
            NativeInitializer.getInstance().prefetch("searchOD", extra);
            // Success is reported as soon as prefetch returns, without checking anything it
            // produced.
            callbackContext.success();
            return true;
        }
        // Actions not handled above report false.
        return false;
    }

    private void batchPreloadImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }
}
