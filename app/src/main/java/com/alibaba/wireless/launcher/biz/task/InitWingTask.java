/*
 * Initializes the WindVane web container during launch. It puts the environment key and the
 * configured UA into a local map, applies the environment mode to AliWvAppMgr and WindVane, and
 * initializes the SDK with an app tag. It then registers the JS-bridge plugins and sets up the OOM
 * snapshot config once per process. Last, it runs the app initializer and sets the file-provider
 * authority. intercept changes the base OneTimeTask decision only on its first qualifying call,
 * which a static flag tracks.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVAppParamsManager;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVCommonConfigData;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.init.TBWindVaneInitializer;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.AliMtopWVPlugin;
import com.alibaba.wireless.zenlarex.oom.ConfigUpdateListener;
import com.alibaba.wireless.zenlarex.oom.OOMSnapshotConfig;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.orange.OrangeConfig;

import config.ConfigProvider;
import app.bootstrap2.AppInitializer;
import app.holder2.IndexHolder;
import logging.AppLog;
import app.config3.InitDataConfig;
import web.UrlHelper;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;

import java.util.HashMap;

public class InitWingTask extends OneTimeTask
{
    /**
     * Static, so every InitWingTask instance shares it; the first intercept call that sees a
     * launch type other than 0 or 4 clears it.
     */
    private static volatile boolean isFirstExecute = true;

    public InitWingTask(String name) {
        super(name);
    }

    @Override
    public boolean intercept(Task<String, Void> parent) {
        boolean result = super.intercept(parent);

        // Only the first call with a launch type other than 0 or 4 can change the result; launch
        // types 0 and 4, and every later call, return super's answer unchanged.
        if (LauncherRuntime.sLaunchType != 0 && LauncherRuntime.sLaunchType != 4 && isFirstExecute) {
            // For example, with sLaunchType 2 and super returning true the result becomes false,
            // while with sLaunchType 1 it stays true.
            if (result && LauncherRuntime.sLaunchType != 1) {
                result = false;
            }
            isFirstExecute = false;
        }
        return result;
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("env_mode", AliConfigHolder.getEnvKey());
        String wingCode = "1688";
        map.put("ua", (String) ConfigProvider.getConfig("1688", "ua"));

        AliWvAppMgr wvAppMgr = AliWvAppMgr.getInstance();
        WVCommonConfigData commonConfig = WVCommonConfig.commonConfig;
        // The system WebView choice comes from init data and defaults to false when the key is
        // absent.
        commonConfig.useSystemWebView = InitDataConfig.getInstance().getBoolean("ali_wv_is_use_system", false);
        commonConfig.enableFixAPIAuthentication = false;
        Object envMode = map.get("env_mode");
        // If getEnvKey returned anything other than an Integer, AliWvAppMgr keeps its current env
        // mode.
        if (envMode instanceof Integer) {
            wvAppMgr.setEnvMode((Integer) envMode);
        }
        AppLog.logInfo("zenlarex", "AliWvAppMgr.init: envMode=" + wvAppMgr.getEnvMode());
        // Maps 0 to ONLINE, 1 to PRE and 2 to DAILY; any other mode leaves WindVane's environment
        // as it was.
        switch (wvAppMgr.getEnvMode()) {
            case 0:
                WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
                break;
            case 1:
                WindVaneSDK.setEnvMode(EnvEnum.PRE);
                break;
            case 2:
                WindVaneSDK.setEnvMode(EnvEnum.DAILY);
                break;
            default:
                break;
        }
        AliWvAppMgr.prepareSdk();

        WVAppParams params = WVAppParamsManager.getInstance().getParams();
        // The UA from ConfigProvider becomes the app tag, and the literal 1688 replaces it when it
        // is null or empty.
        params.appTag = !TextUtils.isEmpty((String) map.get("ua")) ? (String) map.get("ua") : wingCode;
        WindVaneSDK.init(AppUtil.getApplication(), params);
        // Uses the map's wingweb_host when it is non-empty and otherwise h5.m.1688.com/; nothing
        // above puts that key, so the default applies.
        UrlHelper.wingwebHost = TextUtils.isEmpty((String) map.get("wingweb_host")) ? "h5.m.1688.com/" : (String) map.get("wingweb_host");
        WVAPI.setup();
        WVPluginManager.registerPlugin("MtopWVPlugin", AliMtopWVPlugin.class);
        TBWindVaneInitializer.init();
        //oom snapshot
        if (OOMSnapshotConfig.running.compareAndSet(false, true)) {
            OrangeConfig.getInstance().registerListener(new String[]{"1688_zenlarex_oom_snapshot_config"},
                    new ConfigUpdateListener(), false);
            OOMSnapshotConfig.updateConfig();
        }
        IndexHolder.setValue(R.drawable.logo_left_tag);
        new AppInitializer().initialize();
        WVFileUtils.setAuthority(AppUtil.getPackageName() + ".fileProvider");
    }
}
