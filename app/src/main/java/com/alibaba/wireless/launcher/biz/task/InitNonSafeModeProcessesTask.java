/*
 * Lists running processes through ActivityManagerAdapter and kills each one whose name contains
 * the package name but not ":safemode".
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.wireless.adapter.ActivityManagerAdapter;

import java.util.HashMap;
import java.util.List;

public class InitNonSafeModeProcessesTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitNonSafeModeProcessesTask(String debugTag) {
        super(debugTag);
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ActivityManagerAdapter.getRunningAppProcesses((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        for (int i = 0; i < runningAppProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = runningAppProcesses.get(i);

            // Kill every process of this app except the safe-mode one
            if (appProcessInfo.processName.contains(application.getPackageName()) && !appProcessInfo.processName.contains(":safemode")) {
                Process.killProcess(appProcessInfo.pid);
            }
        }
    }

    @Override
    public boolean needParam() {
        // Returns false, and run never reads the hash map.
        return false;
    }
}
