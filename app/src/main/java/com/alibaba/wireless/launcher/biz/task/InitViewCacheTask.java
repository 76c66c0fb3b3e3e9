/*
 * Passes the application and this task's args map, named finalLayoutDatas here, to
 * HomeViewCacheManager.addHomeViewToCache. Whatever args the task receives is exactly what the
 * cache manager gets.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitViewCacheTask extends LaunchTask {

    public InitViewCacheTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(Application application, HashMap<String, Object> finalLayoutDatas) {
        HomeViewCacheManager.getInstance().addHomeViewToCache(application, finalLayoutDatas);
    }
}
