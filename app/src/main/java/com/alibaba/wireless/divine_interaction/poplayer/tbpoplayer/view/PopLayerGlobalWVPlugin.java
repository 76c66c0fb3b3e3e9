/*
 * Handles two WindVane actions for PopLayer. "info" reports the SDK version from a string resource
 * and a constraint-mock support flag. "deleteIncrementPopLayer" passes a JSON request to
 * PopLayer's incremental cache-config update with its action forced to "delete". Any Throwable is
 * logged with the action in its tag and answered with callback.error().
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * PopLayer全局WindVane插件
 */
public class PopLayerGlobalWVPlugin extends WVApiPlugin {

    private static transient ISurgeon $surgeonFlag;

    @Override // WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            Object obj = surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
            return ((Boolean) obj).booleanValue();
        }
        try {
            WVResult wvResult = new WVResult();
            String str = action;
            // The hash comparison only narrows the choice and equals confirms it, so another
            // action with the same hash falls to -1. A null action throws here and lands in the
            // catch.
            int hashCode = str.hashCode();
            // 0: deleteIncrementPopLayer, 1: info, -1: unknown
            int index;
            if (hashCode != 3237038) {
                if (hashCode == 818901924 && str.equals("deleteIncrementPopLayer")) {
                    index = 0;
                } else {
                    index = -1;
                }
            } else if (str.equals("info")) {
                index = 1;
            } else {
                index = -1;
            }
            // Actions other than the two handled ones get no callback.
            if (index != 0) {
                if (index == 1) {
                    String string = PopLayer.getReference().getApp().getString(R.string.poplayer_version);
                    wvResult.addData("sdkVersion", string);
                    wvResult.addData("isSupportConstraintMock", true);
                    callback.success(wvResult);
                }
            } else {
                // A null parse result is reported as "param json error", while malformed JSON
                // throws into the catch.
                JSONObject parseObject = JSON.parseObject(params);
                if (parseObject == null) {
                    callback.error("param json error");
                    return false;
                }
                // Overwrites any action the caller sent, so this entry point can only request
                // deletion. Success is reported right after the call, without waiting on its
                // result.
                parseObject.put("action", "delete");
                PopLayer.getReference().updateCacheConfigIncrementalAsync(parseObject);
                wvResult.addData("message", "success");
                callback.success(wvResult);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerGlobalWVPlugin.execute." + action + ".error.", e);
            callback.error();
        }
        // Every path returns false, including ones that have already called back.
        return false;
    }
}
