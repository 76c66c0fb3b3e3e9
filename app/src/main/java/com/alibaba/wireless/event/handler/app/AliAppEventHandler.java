/*
 * Global-scope plugin named "app". Its single action, "baseInfo", fills a string map with the OS
 * version and type, the app's own version name, fixed hybrid type and version values, and a locale
 * tag. It then returns the map to the caller as plugin parameters through a success callback. The
 * create and destroy hooks are empty.
 */
package com.alibaba.wireless.event.handler.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import plugin.util.PluginMtopHelper;

import java.util.HashMap;

import app.locale.GlobalLocaleConfig;

import plugin.request.PluginParams;

public class AliAppEventHandler implements IPlugin {
    public static final String NAME = "app";
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    public String getPluginName() {
        return NAME;
    }


    public void onCreate() {

    }


    public void onDestroy() {
    }

    @Action(action = "baseInfo")
    public void getBaseInfo(@ContextParam Context context,@CallbackParam IPluginCallback callback) throws Throwable{
        // With no context the method returns early and the callback is never called, so the caller
        // gets no reply at all.
        if (context == null) {
            return;
        }
        PluginParams pluginParams = new PluginParams();
        HashMap<String, String> data = new HashMap<>();
        data.put("osVersion", Build.VERSION.getRELEASE());
        data.put("osType", "Android");
        try {
            // Looks up this app's own package with no flags. If the name is not found, the stack
            // trace is printed and appVersion falls back to "unknow", so the key is always
            // present.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("appVersion", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            data.put("appVersion", "unknow");
        }
        data.put("hybridType", "'ZenlaRex'");
        data.put("hybridVersion", "8.0.0");
        // Built from a leading space, "x-i18n/", the language code, a dash and the region code.
        // For example, language "zh" and region "CN" give " x-i18n/zh-CN".
        String locale = " x-i18n/" + (GlobalLocaleConfig.getLanguageCode())
                + "-" + GlobalLocaleConfig.getRegionCode();
        data.put("locale", locale);
        // The collected map becomes the parameters carried by the success notification.
        pluginParams.replaceAll(data);
        PluginMtopHelper.notifySuccess(callback,pluginParams);
    }

}
