/*
 * Feeds the nav JSON from GlobalConfig into NavRouter and then loads it, so the update always
 * happens before loadConfig runs.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.GlobalConfig;

import app.nav2.NavRouter;

import java.util.HashMap;

public class InitNavConfigTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitNavConfigTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        NavRouter.updateConfig(GlobalConfig.getNavJSonData());
        NavRouter.loadConfig();
    }
}
