/*
 * Relays a "sync" call from the page to native listeners. The key and string value of the "id"
 * object become the identifier and value, and are wrapped with the "syncData" object in a
 * StatusSyncEvent posted on the default EventBus. Success is then answered with no data. Every
 * action returns true.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import de.greenrobot.event.EventBus;

import java.util.Map;

import wvutil.WVCallbackUtil;

public class MomentsStatusSyncHandler  extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        JSONObject jsonParams = JSON.parseObject(params);
        if ("sync".equals(action)) {
            String identify = "";
            String value = "";
            JSONObject id = jsonParams.getJSONObject("id");
            // With several entries the last one iterated wins; with none, both stay empty strings.
            for (Map.Entry<String, Object> entry : id.entrySet()){
                identify = entry.getKey();
                value = (String) entry.getValue();
            }
            JSONObject syncData = (JSONObject) jsonParams.get("syncData");
            EventBus.getDefault().post(new StatusSyncEvent(identify, value, syncData));
            WVCallbackUtil.callbackSuccess(callbackContext, null);
        }
        return true;
    }
}
