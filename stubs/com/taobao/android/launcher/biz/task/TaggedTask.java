// Stand-in for the launch-task scheduler class TaggedTask: a launch task (see LaunchTask).
package com.taobao.android.launcher.biz.task;

public abstract class TaggedTask extends LaunchTask {
    public TaggedTask(String name) {
        super(name);
    }
}
