// Stand-in for the task-graph scheduler class h (its name as the app sees it): the builder of one
// stage's task graph. a(task) adds a task, b(before, after) adds both and makes the second wait
// for the first.
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class h<T> {
    private final Map<T, Set<T>> before = new LinkedHashMap<>();

    // The builder's graph as some callers reach it: addDependency(first, then) is b(first, then).
    public final Dependencies a = new Dependencies();

    public final class Dependencies {
        public void addDependency(T first, T then) {
            b(first, then);
        }
    }

    // The task last named on its own by a(task): the tasks of a following a(next, more...) wait for it.
    private T last;

    public synchronized h<T> a(T task) {
        add(task);
        last = task;
        return this;
    }

    // a(x).a(y, z...): y and each z wait for x.
    @SafeVarargs
    public final synchronized h<T> a(T next, T... more) {
        T first = last;
        b(first, next);
        if (more != null) {
            for (T t : more) {
                b(first, t);
            }
        }
        return this;
    }

    private void add(T task) {
        if (task != null && !before.containsKey(task)) {
            before.put(task, new LinkedHashSet<T>());
        }
    }

    public synchronized h<T> b(T first, T then) {
        add(first);
        add(then);
        if (first != null && then != null) {
            before.get(then).add(first);
        }
        return this;
    }

    // The tasks in an order where each comes after the tasks it waits for; tasks caught in a
    // cycle come last, in the order they were added.
    public synchronized List<T> order() {
        List<T> out = new ArrayList<>();
        Map<T, Integer> state = new HashMap<>();
        for (T task : before.keySet()) {
            visit(task, state, out);
        }
        return out;
    }

    private void visit(T task, Map<T, Integer> state, List<T> out) {
        Integer s = state.get(task);
        if (s != null) {
            return;
        }
        state.put(task, 1);
        for (T dep : before.get(task)) {
            visit(dep, state, out);
        }
        state.put(task, 2);
        out.add(task);
    }

    public synchronized boolean isEmpty() {
        return before.isEmpty();
    }
}
