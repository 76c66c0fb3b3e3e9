/*
 * Startup task that builds a Telescope configuration from app metadata and hands it to
 * AliTelescopeLauncher, then fills in the real device id on a pool thread.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import com.ali.telescope.api.Telescope;
import com.ali.telescope.base.plugin.INameConverter;
import com.ali.telescope.util.TelescopeLog;
import com.alibaba.analytics.core.device.Device;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.telescope.AliTelescopeLauncher;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitTelescopeTask extends TaggedTask {
    public InitTelescopeTask(String name) {
        super(name);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> stringObjectHashMap) {
        TelescopeLog.sLogLevel = android.util.Log.WARN;

        // Settings are chained on one config object; the runnable below keeps a reference to that
        // object and changes it after init has received it.
        final Telescope.TelescopeConfig config = new Telescope.TelescopeConfig();
        config.application(application)
              .logLevel(3)
              .strictMode(true)
              .appKey(AppUtil.getAppKey())
              .appVersion(AppUtil.getVersionName())
              .utdid("no-deviceId")
              .packageName(application.getPackageName())
              .nameConverter(INameConverter.DEFAULT_CONVERTR)
              .channel(AppUtil.getTTID());
        AliTelescopeLauncher aliTelescopeLauncher = new AliTelescopeLauncher();
        aliTelescopeLauncher.init(application, config);

        // The utdid is read off the calling thread and written into the same config object that
        // init was already given. An empty id leaves the earlier utdid value in place.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                String deviceId = Device.getDevice(application).getUtdid();
                if (!TextUtils.isEmpty(deviceId)) {
                    config.utdid(deviceId);
                }
            }
        });
    }
}
