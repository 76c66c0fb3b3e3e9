// Stand-in for the task-graph scheduler class Node: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.graph;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Node<T, U> {
    private final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public Set<Node<T, U>> getInComingNodes() {
        Object v = values.get("inComingNodes");
        return v instanceof Set ? (Set<Node<T, U>>) v : new java.util.HashSet<>();
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return (T) values.get("value");
    }

    public boolean isSkipped() {
        Object v = values.get("skipped");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static class JSONArray {
    }

    public static class JSONObject {
    }
}
