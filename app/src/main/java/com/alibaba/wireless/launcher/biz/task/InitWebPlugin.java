package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.windvane.jsapi.AliPerformanceHandler;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

/**
 * Registers only the performance JS plugin under "AliWebPerformance", the same name and class
 * InitZenlarexExtendTask registers.
 */
public class InitWebPlugin extends LaunchTask {
    public InitWebPlugin(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // 监控性能的插件
        WVPluginManager.registerPlugin("AliWebPerformance", AliPerformanceHandler.class);
    }
}
