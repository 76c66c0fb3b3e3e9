/*
 * Launch task that hands the loading of the shopping-cart protocol cache to a background executor,
 * so run returns at once.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import app.cart3.ShopCartProtocolCache;
import logging.TaskExecutor2;

public class PreloadCartPageCacheTask extends BaseLaunchTask {

    public PreloadCartPageCacheTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        // run doesn't wait for the load, so nothing can assume the cache is filled when the task
        // finishes.
        TaskExecutor2.post(new Runnable() {
            @Override
            public void run() {
                ShopCartProtocolCache.getInstance().loadProtocolCache();
            }
        });
    }
}
