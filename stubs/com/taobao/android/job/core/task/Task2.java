// Stand-in for the task-graph scheduler class Task2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.task;

import java.util.HashMap;
import java.util.Map;

public class Task2 {
    private final Map<String, Object> values = new HashMap<>();

    public Object execute() {
        return null;
    }

    public Object getId() {
        Object v = values.get("id");
        return v instanceof Object ? (Object) v : null;
    }

    public Object shouldRunImmediately() {
        return null;
    }
}
