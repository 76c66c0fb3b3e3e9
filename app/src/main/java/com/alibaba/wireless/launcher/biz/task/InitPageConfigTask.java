/*
 * Launcher task that, when run, asks the HomeStore singleton for its backup home page config so
 * that lookup happens during startup; the result is discarded.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPageConfigTask extends TaggedTask {
    public InitPageConfigTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> stringObjectHashMap) {
        HomeStore.getInstance().getBackupHomePageConfig();
    }
}
