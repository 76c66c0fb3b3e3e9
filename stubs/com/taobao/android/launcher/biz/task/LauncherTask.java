// Stand-in for the launch-task scheduler class LauncherTask: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.biz.task;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public class LauncherTask {
    private final Map<String, Object> values = new HashMap<>();

    public LauncherTask(String value) {
        values.put("value", value);
    }

    public void run(Application application, HashMap<String, Object> map) {
    }

    public boolean needParam() {
        return false;
    }
}
