/*
 * Exposes two bridge calls that refresh the plugin package list through the PluginPkgMgr singleton
 * and report the outcome to the caller's CallbackContext. updatePluginList only requests an
 * update. setPluginsGray first reads an "appKeys" string from a JSON param and hands it to the
 * gray config, then requests the same update.
 */
package com.alibaba.wireless.plugin.bridge.weex.pluginmanager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;

public class AliPluginManageApi extends ApiPlugin {

    public static final String CLASS_NAME = "PluginManage";

    @RapPluginAnno(runOnUIThread = false)
    public void updatePluginList(String param, final CallbackContext callbackContext) {
        // The success path sends this result unchanged; only the failure path fills in an error
        // code and message.
        final BridgeResult result = new BridgeResult();
        PluginPkgMgr.getInstance().updatePlugin(new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object obj) {
                callbackContext.success(result);
            }

            @Override
            public void onFaile(int code, String e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e);
                callbackContext.fail(result);

            }
        });

    }

    @RapPluginAnno(runOnUIThread = false)
    public void setPluginsGray(String param, final CallbackContext callbackContext) {
        JSONObject config = JSONObject.parseObject(param);
        // fastjson returns null here for an empty param, so the call fails at once without
        // touching the package manager.
        if (config == null) {
            BridgeResult failResult = new BridgeResult();
            failResult.setErrorCode("RAP_FAILURE");
            failResult.setErrorMsg("param is empty");
            callbackContext.fail(failResult);
            return;
        }
        // If "appKeys" is absent this is null and is passed on as is.
        String appKeyData = config.getString("appKeys");

        final BridgeResult result = new BridgeResult();
        final PluginPkgMgr pluginPkgMgr = PluginPkgMgr.getInstance();
        // The gray config is set before updatePlugin is requested.
        pluginPkgMgr.updatePluginGrayConfig(appKeyData);
        pluginPkgMgr.updatePlugin(new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object obj) {
                callbackContext.success(result);
            }

            @Override
            public void onFaile(int code, String e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e);
                callbackContext.fail(result);
            }
        });
    }

}
