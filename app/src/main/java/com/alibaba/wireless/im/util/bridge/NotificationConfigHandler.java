/*
 * Answers the bridge action getNotificationConfig with MessageMonitorManager's channel check,
 * converted to a map, on Android 8.0 and later, and with an error below that; other actions get no
 * reply.
 */
package com.alibaba.wireless.im.util.bridge;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public class NotificationConfigHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        if ("getNotificationConfig".equals(action)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WVCallbackUtil.success(callbackContext, jsonToMap(MessageMonitorManager.getInstance().checkAllChannels()));
            } else {
                WVCallbackUtil.error(callbackContext, "os version is too low");
            }
        }

        // True is returned for any action once the base check passes, including actions this class
        // does not handle.
        return true;
    }

    public HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        HashMap<String, Object> result = new HashMap<>();
        // A null or empty object yields an empty map; otherwise top-level entries are copied by
        // reference, so nested objects stay shared.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            for (String key : jsonObject.keySet()) {
                result.put(key, jsonObject.get(key));
            }
        }

        return result;
    }
}
