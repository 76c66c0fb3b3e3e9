/*
 * Initializes the strategy object from anet.channel.strategy with the application. run ignores the
 * parameter map, and needParam returns false.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.strategy.e;

import java.util.HashMap;

public class InitNetworkStrategyTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitNetworkStrategyTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public boolean needParam() {
        return false;
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        e.a().initialize(application);
    }
}
