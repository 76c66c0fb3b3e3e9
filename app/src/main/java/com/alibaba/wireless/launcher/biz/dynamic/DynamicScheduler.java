/*
 * Orders the names of split modules so that each one comes after the splits it depends on.
 * initTasks fills the singleton's shared tasks set and dependencies map from SplitInfo. Each of
 * the three order methods picks a subset of those names and passes it to topologicalSort;
 * orderTasks first widens the requested names to their transitive dependencies through
 * collectDependencies. All state lives in the single INSTANCE, so initTasks must run before any
 * ordering call or the results are empty.
 */
package com.alibaba.wireless.launcher.biz.dynamic;

import android.util.Log;

import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import logging.GlobalFlags;

public enum DynamicScheduler {
    INSTANCE;

    private static final String TAG = "DynamicScheduler";

    /**
     * Every split name seen by initTasks; names outside it are treated as undefined.
     */
    private final Set<String> tasks = new HashSet<>();

    /**
     * Maps a split name to the names it depends on. Only splits with a non-empty dependency list
     * get an entry.
     */
    private final Map<String, List<String>> dependencies = new HashMap<>();

    /**
     * Depth-first walk that adds taskId and everything it depends on to result. A name already in
     * result stops the recursion, which also ends loops in cyclic dependencies. An undefined name
     * is logged and skipped, together with its own dependencies.
     */
    private void collectDependencies(String taskId, Set<String> result) {
        if (result.contains(taskId)) {
            return;
        }
        if (!tasks.contains(taskId)) {
            Log.w(TAG, "Task not defined: " + taskId);
            return;
        }

        result.add(taskId);

        List<String> taskDependencies = dependencies.containsKey(taskId)
                ? dependencies.get(taskId)
                : Collections.<String>emptyList();

        for (final String dependency : taskDependencies) {
            collectDependencies(dependency, result);
        }
    }

    /**
     * Kahn's algorithm over only the given names: each dependency present in the list gets an edge
     * to its dependent, and names with no remaining in-list dependency are emitted first. Example:
     * with B depending on A and C on B, the list [C, A, B] gives [A, B, C]. Dependencies outside
     * the list are ignored.
     */
    private List<String> topologicalSort(final List<String> list) {
        final Map<String, Integer> inDegreeMap = new HashMap<>();
        final Map<String, List<String>> adjacencyList = new HashMap<>();

        for (String vertex : list) {
            inDegreeMap.put(vertex, 0);
            adjacencyList.put(vertex, new ArrayList<String>());
        }

        for (final String vertex : list) {
            List<String> preds = dependencies.containsKey(vertex) ? dependencies.get(vertex) : Collections.<String>emptyList();
            for (final String pred : preds) {
                if (list.contains(pred)) {
                    adjacencyList.get(pred).add(vertex);
                    inDegreeMap.put(vertex, inDegreeMap.get(vertex) + 1);
                }
            }
        }

        Queue<String> zeroQueue = new LinkedList<>();
        for (final String vertex : list) {
            if (inDegreeMap.get(vertex) == 0) {
                zeroQueue.offer(vertex);
            }
        }

        List<String> result = new ArrayList<>();

        while (!zeroQueue.isEmpty()) {
            final String v = zeroQueue.poll();
            result.add(v);
            List<String> neighbors = adjacencyList.get(v);

            for (final String u : neighbors) {
                inDegreeMap.put(u, inDegreeMap.get(u) - 1);
                if (inDegreeMap.get(u) == 0) {
                    zeroQueue.offer(u);
                }
            }
        }

        // Fewer results than inputs means some names sat on or behind a cycle and never reached
        // in-degree zero. Debuggable builds throw; other builds log and return the shorter list
        // without those names.
        if (result.size() != list.size()) {
            if (GlobalFlags.isDebuggable()) {
                throw new RuntimeException("Dependency cycle detected!");
            } else {
                Log.e(TAG, "Dependency cycle detected!");
                // 有环也继续执行吧
            }
        }
        return result;
    }

    public void initTasks(final Collection<SplitInfo> splits) {
        if (splits == null || splits.isEmpty()) {
            return;
        }

        // Repeated calls add to the existing state. A split listed again replaces its earlier
        // dependency list only when the new list is non-empty.
        for (final SplitInfo info : splits) {
            tasks.add(info.getSplitName());
            if (info.getDependencies() == null || info.getDependencies().isEmpty()) {
                continue;
            }
            dependencies.put(info.getSplitName(), info.getDependencies());
        }
    }

    /**
     * Orders every known split; ties between independent splits follow HashSet iteration order.
     */
    public List<String> orderAllTasks() {
        List<String> list = new ArrayList<>(tasks);
        list = topologicalSort(list);
        return list;
    }

    public List<String> orderAllWithOut(final String... ids) {
        Arrays.toString(ids);
        List<String> list = new ArrayList<>(tasks);
        // Excluded names drop out of the sort, so a remaining split that depended on one of them
        // is no longer held back by it.
        for (String id: ids) {
            if (tasks.contains(id)) {
                list.remove(id);
            }
        }
        list = topologicalSort(list);
        return list;
    }

    public List<String> orderTasks(String... taskIds) {
        // With no names, an empty list is returned without touching state.
        if (taskIds.length == 0) {
            return Collections.emptyList();
        }
        Arrays.toString(taskIds);

        Set<String> result = new LinkedHashSet<>();

        // The LinkedHashSet keeps the walk order, which decides the order of independent names in
        // the result. For example, orderTasks("C") with C depending on B and B on A collects C, B,
        // A and sorts them to A, B, C.
        for (String taskId : taskIds) {
            collectDependencies(taskId, result);
        }
        List<String> raw = new ArrayList<>(result);
        raw = topologicalSort(raw);
        return raw;
    }
}
