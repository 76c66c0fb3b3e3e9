/*
 * Initializes mtop's XState during launch. It first seeds the state map with the device id from
 * the task parameters, then loads lazy-channel config to decide whether this process should skip
 * XState.init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.xstate.XState;

public class InitXStateTask extends BaseLaunchTask {

    public InitXStateTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        ConcurrentHashMap<String, String> stateMap = XState.a;
        try {
            if (parameter != null) {
                String deviceId = (String) parameter.get("deviceId");
                if (deviceId != null) {
                    // The deviceId parameter is stored under the utdid key; a null map or missing
                    // id leaves the state map untouched.
                    XState.a.put("utdid", deviceId);
                }
            }
            RemoteConfig.getInstance().loadLocalChannelLazyConfig(application.getApplicationContext());
            // When channel lazy loading is enabled and this is the channel process, XState.init is
            // skipped and only an error log is written.
            if (SwitchConfig.getInstance().getEnableChannelLazy() &&
                    "com.taobao.taobao:channel".equals(MtopUtils.getCurrentProcessName(application))) {
                TBSdkLog.e("mtopsdk.XState", "[init]channel process init, Don't init XState");
            } else {
                XState.init(application);
            }
        } catch (Throwable t) {
            TBSdkLog.e("mtopsdk.XState", "[init]init error, params get exception");
        }
    }
}
