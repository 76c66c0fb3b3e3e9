// Stand-in for the task-graph scheduler class DependencyAware: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.graph;

import java.util.HashMap;
import java.util.Map;

public class DependencyAware<T> {
    private final Map<String, Object> values = new HashMap<>();

    public void addDependency(Object value, Object value2) {
        values.put("dependency", value2);
    }

    public void addIndependent(Object value) {
        values.put("independent", value);
    }
}
