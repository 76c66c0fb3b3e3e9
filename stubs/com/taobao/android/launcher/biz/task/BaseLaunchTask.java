// Stand-in for the launch-task scheduler class BaseLaunchTask: a launch task (see LaunchTask).
package com.taobao.android.launcher.biz.task;

public abstract class BaseLaunchTask extends LaunchTask {
    public BaseLaunchTask(String name) {
        super(name);
    }
}
