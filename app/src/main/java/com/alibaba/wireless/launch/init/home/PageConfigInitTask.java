/*
 * Calls getBackupHomePageConfig on the HomeStore singleton at startup and keeps no return value;
 * the task is named "pageConfig".
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.launch.init.BaseInitTask;

public class PageConfigInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "pageConfig";
    }

    @Override
    public void execute(String arg) {
        HomeStore.getInstance().getBackupHomePageConfig();
    }
}
