/*
 * Registers a GlobalParamServiceProxy under "proxy_global_param", then starts the update service.
 * It passes the TTID, an app name read from config and the environment key.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.wireless.launcher.biz.GlobalParamServiceProxy;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import service.ServiceLocator;

import config.ConfigProvider;

public class InitUpdateTask extends LaunchTask {

    public InitUpdateTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        GlobalParamServiceProxy semParamService = new GlobalParamServiceProxy(app);
        // Registered before initUpdate, so the proxy is already in place while the update starts.
        ServiceProxyFactory.registerProxy("proxy_global_param", semParamService);

        UpdateService updateService = ServiceLocator.get(UpdateService.class);
        // The config value is cast to String, so a null passes through and a non-string value
        // throws ClassCastException.
        updateService.initUpdate(app, AppUtil.getTTID(), (String) ConfigProvider.getValue("alibaba-android", "update_app_name"), AliConfigHolder.getEnvKey());
    }
}
