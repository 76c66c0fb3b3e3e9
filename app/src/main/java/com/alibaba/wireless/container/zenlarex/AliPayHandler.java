/*
 * Handles the "popCompleteView" WindVane action by sending a non-empty jumpUrl from the JSON
 * params to AfterPayPageStack, and leaves every other action to the base plugin.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import afterpay.stack.AfterPayPageStack;

public class AliPayHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    public AliPayHandler(){
        // Runs on every construction, so config loading comes before any jump from this handler.
        AfterPayPageStack.loadConfig();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // This action bypasses the base plugin. With jumpUrl missing or empty it returns false
        // without a jump.
        if ("popCompleteView".equals(action)){
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject.containsKey("jumpUrl") && !TextUtils.isEmpty(jsonObject.getString("jumpUrl"))){
                AfterPayPageStack.jumpAfterPay(jsonObject.getString("jumpUrl"));
                return true;
            }

            return false;
        }
        return super.execute(action, params, callback);
    }
}
