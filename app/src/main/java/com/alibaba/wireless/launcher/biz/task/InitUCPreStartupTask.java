package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.SystemClock;
import android.taobao.windvane.config.WVCommonConfig;

import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.uc.webview.export.multiprocess.PreStartup;

import app.webview.WebViewConfigurator;

import java.util.HashMap;

import logging.AppLog;

public class InitUCPreStartupTask extends OneTimeTask {
    public InitUCPreStartupTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        // Called before pre-startup so the configurator instance exists when initZenlaRex runs.
        WebViewConfigurator.getInstance();
        // Any Throwable from pre-startup is logged and swallowed, so initZenlaRex below always
        // runs.
        try {
            if (WVCommonConfig.commonConfig.enablePreStartup) {
                // Elapsed realtime is used because it is monotonic and unaffected by wall-clock
                // changes.
                long start = SystemClock.elapsedRealtime();
                PreStartup.startup(app);
                AppLog.logDebug("zenlarex", "useTime PreStartup " + (SystemClock.elapsedRealtime() - start) + "ms");
            }
        } catch (Throwable e) {
            AppLog.errorThrowable("zenlarex", "useTime PreStartup", e);
        }
        WebViewConfigurator.initZenlaRex();
    }
}
