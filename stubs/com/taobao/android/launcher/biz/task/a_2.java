// Stand-in for the launch-task scheduler class a_2 (its name as the app sees it): a launch task
// (see LaunchTask).
package com.taobao.android.launcher.biz.task;

public abstract class a_2 extends LaunchTask {
    public a_2(String name) {
        super(name);
    }
}
