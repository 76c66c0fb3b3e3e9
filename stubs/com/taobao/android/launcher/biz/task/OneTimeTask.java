// Stand-in for the launch-task scheduler class OneTimeTask: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.biz.task;

import android.app.Application;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFilter;
import java.util.HashMap;
import java.util.Map;

public class OneTimeTask {
    private final Map<String, Object> values = new HashMap<>();

    public OneTimeTask(String value) {
        values.put("value", value);
    }

    public void run(Application application, HashMap<String, Object> parameter) {
    }

    public boolean intercept(Task<String, Void> parent) {
        return false;
    }

    public boolean intercept(TaskFilter<String, Void> filter) {
        return false;
    }
}
