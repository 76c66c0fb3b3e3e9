/*
 * Sets up web performance aids once per process: first the prerender service, then an asynchronous
 * WebView pool pre-creation. The shared atomic flag in AtomicFlagHolder guards entry, so any later
 * caller that finds it already set only logs and returns.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.export.prerender.TMSPrerenderService;
import android.taobao.windvane.extra.uc.pool.WebViewPoolProvider;

import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

import web.adapter.AtomicFlagHolder;

import java.util.HashMap;

public class InitZenlaRexPerformanceTask extends OneTimeTask {

    public InitZenlaRexPerformanceTask(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // compareAndSet lets exactly one caller flip the flag from false to true; a concurrent or
        // later caller sees true and skips setup.
        if (!AtomicFlagHolder.sharedFlag.compareAndSet(false, true)) {
            RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWVPerformanceInit", "performance has been setup.");
            return;
        }

        //点亮率插件初始化
        TMSPrerenderService.INSTANCE.setup();

        //底座的ucpool中预创建
        RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWebViewPool", "preCreate: request pool create, async=true");
        // The true argument asks for asynchronous creation, matching the async=true in the log
        // line above.
        WebViewPoolProvider.getWebViewPool().requestCreate(true);
        RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWVPerformanceInit", "performance setup success.");
    }
}
