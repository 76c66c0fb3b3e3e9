/*
 * Serves as a traversal callback that renders a task graph as text into a caller-supplied builder.
 * A new path writes a line break and a "Path #n" header, each new level starts another line, and
 * each non-skipped node is appended with its stats from the shared map, keyed by node value.
 */
package com.taobao.android.job.core;

import com.taobao.android.job.core.graph.Node;
import com.taobao.android.job.core.graph.TraverserAction;
import com.taobao.android.job.core.task.TaskStats;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes each traversed node, its stats and its non-skipped incoming nodes into the builder.
 */
public final class GraphDumper<T, R>
implements TraverserAction<T, R> {
    public final Map<T, TaskStats> statsByNode;
    public final StringBuilder builder;

    @Override
    public final void onNewLevel(int n) {
        this.builder.append("\n");
    }

    @Override
    public final void onNode(Node<T, R> node) {
        if (!node.isSkipped()) {
            // Yields null when no stats were recorded for this value, which the builder then
            // appends as the text null.
            TaskStats stats = this.statsByNode.get(node.getValue());
            Set<Node<T, R>> inComingNodes = node.getInComingNodes();
            HashSet<Node<T, R>> hashSet = new HashSet<>(inComingNodes.size());
            for (Node<T, R> incoming : inComingNodes) {
                if (incoming.isSkipped()) continue;
                hashSet.add(incoming);
            }
            this.builder.append(node).append("#").append(stats).append(hashSet).append("|");
        }
    }

    @Override
    public final void onNewPath(int n) {
        this.builder.append("\n").append("Path #").append(n);
    }

    public GraphDumper(StringBuilder stringBuilder, ConcurrentHashMap<T, TaskStats> map) {
        this.builder = stringBuilder;
        this.statsByNode = map;
    }
}
