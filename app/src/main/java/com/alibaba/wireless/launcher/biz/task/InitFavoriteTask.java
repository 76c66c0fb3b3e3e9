/*
 * Launcher task whose run only registers the favorites components through
 * FavoriteComponentRegistry and does not use its params.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import app.track2.FavoriteComponentRegistry;

import java.util.HashMap;

public class InitFavoriteTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitFavoriteTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        FavoriteComponentRegistry.registerComponents();
    }
}
