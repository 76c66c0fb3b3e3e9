/*
 * Handles the "getItemData" WindVane bridge action. When the page's context is an AiInOneActivity
 * that reports itself resumed, it parses the JSON params, looks up component data for the given
 * instanceId and sends it to the page. Every other action returns false without touching the
 * callback.
 */
package com.alibaba.wireless.melvitro.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;

import wvutil.WVCallbackUtil;

/**
 * AI Center Bridge Message
 */
public class AICenterBaseHandler extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callBackContext});
        }
        if ("getItemData".equals(action)) {
            if (callBackContext.getWebview().getContext() instanceof AiInOneActivity && ((AiInOneActivity) callBackContext.getWebview().getContext()).isMelviTroResumed()) {
                JSONObject jsonObject = JSON.parseObject(params);
                // Params that parse to null or lack an instanceId key skip the lookup silently.
                if (jsonObject != null && jsonObject.containsKey("instanceId")) {
                    String instanceId = jsonObject.getString("instanceId");
                    JSONObject jsonObject1 = ((AiInOneActivity) callBackContext.getWebview().getContext()).findComponentDataByInstance(instanceId);
                    WVCallbackUtil.sendData(callBackContext, jsonObject1);
                }
            }
            // Reached for every getItemData call, including when the host check or the instanceId
            // check failed, and echoes the raw params back.
            callBackContext.success(params);
            return true;
        }
        return false;
    }
}
