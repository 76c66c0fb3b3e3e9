/*
 * Global-scope plugin named AppConfig. Its one action, getAppConfig, answers with the user id from
 * LoginStorage, the device id, the app version name and the platform string android. Its lifecycle
 * hooks are empty.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class AppConfigPlugin implements IPlugin {

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    public static final String NAME = "AppConfig";

    @Override
    public void onCreate() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {

    }

    @Action(action = "getAppConfig")
    public void getAppConfig(@CallbackParam IPluginCallback callback) {
        Log.d("AppConfigPlugin", "getAppConfig");
        // The action always reports success. Each value is put as returned, so a missing user id
        // or device id becomes a null field in the result rather than a failure.
        JSONObject result = new JSONObject();
        result.put("userId", LoginStorage.getInstance().getUserId());
        result.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        result.put("appVersion", AppUtil.getVersionName());
        result.put("platform", "android");
        PluginCallBackUtil.callSuccess(callback, result);
    }
}
