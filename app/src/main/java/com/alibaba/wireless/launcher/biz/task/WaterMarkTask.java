/*
 * Sets up watermark handling off the launch thread. A posted runnable first reads WatermarkManager
 * so its class initializes, then registers an Orange listener for the watermark white config and a
 * login listener on the member service.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import app.cart3.WatermarkConfigListener;
import app.cart3.WatermarkLoginListener;
import logging.TaskExecutor2;

public class WaterMarkTask extends BaseLaunchTask {
    public WaterMarkTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        TaskExecutor2.post(new Runnable() {
            @Override
            public void run() {
                // read for its class initialization only
                Object refreshTask = WatermarkManager.refreshTask;

                OrangeConfig.getInstance().registerListener(new String[]{"1688_watermark_white_config"}, new WatermarkConfigListener(), true);
                // Each run of the task adds a new login listener, so running it twice leaves two
                // registered.
                MemberServiceHolder.getInstance().addLoginListener(new WatermarkLoginListener());
            }
        });
    }
}
