// Stand-in for the task-graph scheduler class TaskStats: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.task;

import java.util.HashMap;
import java.util.Map;

public class TaskStats {
    private final Map<String, Object> values = new HashMap<>();

    public TaskStats(int number, int number2, long number3, long number4) {
        values.put("number", number);
        values.put("number2", number2);
        values.put("number3", number3);
        values.put("number4", number4);
    }

    public Object runImmediately;
}
