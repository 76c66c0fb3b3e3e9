/*
 * WindVane plugin that lets JavaScript see CardTrigger's card registry through two actions.
 * "getCards" answers with the set of registered card names. "executeCard" reads a name from a JSON
 * parameter string, initializes that card with the plugin's context, uploads it and reports
 * success. Any other action returns false without calling the callback, unless the surgeon flag
 * takes over the call.
 */
package com.alibaba.wireless.twist.internal;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.card.AbstractCard;

import twist.card.CardTrigger;

public class TFDebugBridge extends WVApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String str, String str2, WVCallBackContext wVCallBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, str, str2, wVCallBackContext})).booleanValue();
        } else if (!"getCards".equals(str)) {
            if ("executeCard".equals(str)) {
                JSONObject parseObject = JSON.parseObject(str2);
                if (parseObject != null) {
                    String string = parseObject.getString("name");
                    if (!TextUtils.isEmpty(string)) {
                        AbstractCard card = CardTrigger.getInstance().getCardInstances().get(string);
                        if (card != null) {
                            card.init(getContext());
                            card.uploadCard(null);
                            wVCallBackContext.success();
                            return true;
                        }
                    }
                }
                // Reached when the JSON is null, the name is empty or no card has that name; the
                // error is sent, yet execute still returns false.
                wVCallBackContext.error("params name is empty or card not found");
            }
            return false;
        } else {
            WVResult wVResult = new WVResult();
            // The key set of the instance map is added as the "cards" value.
            wVResult.addData("cards", CardTrigger.getInstance().getCardInstances().keySet());
            wVResult.setSuccess();
            wVCallBackContext.success(wVResult);
            return true;
        }
    }
}
