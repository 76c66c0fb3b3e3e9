// Stand-in for the launch-task scheduler class LaunchTask: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.biz.task;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public class LaunchTask {
    private final Map<String, Object> values = new HashMap<>();

    public LaunchTask(String value) {
        values.put("value", value);
    }

    public void run(Application app, HashMap<String, Object> params) {
    }

    public boolean needParam() {
        return false;
    }
}
