// Stand-in for the launch-task scheduler class LauncherTask: a launch task (see LaunchTask).
package com.taobao.android.launcher.biz.task;

public abstract class LauncherTask extends LaunchTask {
    public LauncherTask(String name) {
        super(name);
    }
}
