/*
 * A WindVane JS bridge plugin for the workbench main page with two actions. "switchMode" parses
 * params as a JSON object with "code" and "name", updates ChangeModeManager, posts
 * ModeSwitchedEvent on the default EventBus, and then reports success. It returns false after
 * reporting an error for empty params, a null parse result or any exception. "updateVersion" posts
 * EmptyPayloadAlt and never invokes the callback. Unknown actions return true and get no callback.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.workbench.util.ChangeModeManager;

import de.greenrobot.event.EventBus;

import app.event2.ModeSwitchedEvent;
import app.event2.EmptyPayloadAlt;

public class AliWorkBenchMainPageHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        if ("switchMode".equals(action)) {
            // Null or empty params are rejected before parsing, with an error and a false return.
            if (TextUtils.isEmpty(params)) {
                callback.error("Invalid parameters");
                return false;
            }
            try {
                JSONObject paramObject = JSON.parseObject(params);
                if (paramObject == null) {
                    callback.error("Failed to parse parameters");
                    return false;
                }
                // code is not checked, so a null code can reach setAppMode whenever name is
                // present.
                String code = paramObject.getString("code");
                String name = paramObject.getString("name");
                // Only name gates the mode update; for {"code":"x"} with no name, the manager is
                // left unchanged, yet ModeSwitchedEvent is still posted and success is reported.
                if (!TextUtils.isEmpty(name)) {
                    ChangeModeManager.getInstance().setAppMode(code);
                    ChangeModeManager.getInstance().setPageUrl(name);
                    // Notification runs last, after the mode and the page URL are both set.
                    ChangeModeManager.getInstance().notifyAppModeChange();
                }
                EventBus.getDefault().post(new ModeSwitchedEvent());
                callback.success();
            } catch (Exception e) {
                // Any exception from parsing (for example, text that is not a JSON object), from
                // the manager or from posting ends up here with its message and a false return.
                callback.error("Error parsing parameters: " + e.getMessage());
                return false;
            }
        } else if ("updateVersion".equals(action)) {
            // params is ignored and no callback is made for this action.
            EventBus.getDefault().post(new EmptyPayloadAlt());
        }
        return true;
    }
}
