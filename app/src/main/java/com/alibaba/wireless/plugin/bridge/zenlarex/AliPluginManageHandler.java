/*
 * Handles two web-view bridge actions for plugin packages on top of BaseAliWvApiPlugin, answering
 * through the given WVCallBackContext.
 */
package com.alibaba.wireless.plugin.bridge.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.PluginPkgManager;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import app.velsaro.WVCallbackUtil;

public class AliPluginManageHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
        }
        // The base class gets the first say; if its execute returns false, the action is refused
        // before any plugin work starts.
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }
        if ("updatePluginList".equals(action)) {
            // The callback reports on the context once the fetch ends.
            PluginPkgManager.getInstance().fetchPlugins(new PluginUpdateCallback(callbackContext));
            // True only means the action was accepted; success or failure reaches the page through
            // PluginUpdateCallback.
            return true;
        }

        if ("setPluginsGray".equals(action)) {
            // params must be JSON object text; its "appKeys" string, which is null if absent, is
            // passed on unchanged, and success is reported with no data.
            JSONObject data = JSON.parseObject(params);
            String appkeys = data.getString("appKeys");
            PluginPkgManager.getInstance().updatePluginGrayConfig(appkeys);
            WVCallbackUtil.successWithMap(callbackContext, null);
            return true;
        }
        // Any other action name is reported as unhandled.
        return false;
    }
}
