// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Finds the cycles of the graph that the nodes make: a node points to each node whose to-keys hold its from-key
// (a thread waits on a lock that another thread holds), so a cycle is a dead lock.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.dag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DagCircleChecker<E extends DagNode<?, E>> {

    /**
     * Each cycle once, as the list of its nodes in the order the edges run; empty when there is
     * none.
     */
    public List<List<E>> check(Collection<? extends E> nodes) {
        List<List<E>> circles = new ArrayList<>();
        if (nodes == null || nodes.isEmpty()) {
            return circles;
        }
        // key -> nodes that hold it
        Map<Object, List<E>> holders = new HashMap<>();
        for (E node : nodes) {
            if (node == null || node.getToKeyList() == null) {
                continue;
            }
            for (Object key : node.getToKeyList()) {
                if (key == null) {
                    continue;
                }
                List<E> list = holders.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    holders.put(key, list);
                }
                if (!list.contains(node)) {
                    list.add(node);
                }
            }
        }
        // 0: not seen, 1: on the current path, 2: done
        Map<E, Integer> state = new IdentityHashMap<>();
        List<E> path = new ArrayList<>();
        for (E node : nodes) {
            if (node != null && !state.containsKey(node)) {
                visit(node, holders, state, path, circles);
            }
        }
        return circles;
    }

    private void visit(E node, Map<Object, List<E>> holders, Map<E, Integer> state, List<E> path, List<List<E>> circles) {
        state.put(node, 1);
        path.add(node);
        Object from = node.getFromKey();
        List<E> next = from == null ? null : holders.get(from);
        if (next != null) {
            for (E to : next) {
                if (to == node) {
                    continue;
                }
                Integer s = state.get(to);
                if (s == null) {
                    visit(to, holders, state, path, circles);
                } else if (s == 1) {
                    int start = indexOf(path, to);
                    circles.add(new ArrayList<>(path.subList(start, path.size())));
                }
            }
        }
        path.remove(path.size() - 1);
        state.put(node, 2);
    }

    private static <T> int indexOf(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
