/*
 * Wraps a DependencyAware graph so that string keys can be added as nodes and edges.
 * addIndependent registers a node and returns a NodeDependencies bound to that node, whose
 * dependsOn adds one edge from it to each key given. Keys are cast to T without a runtime check.
 */
package com.taobao.android.job.core;

import com.taobao.android.job.core.graph.DependencyAware;

import java.util.Objects;

public final class DependencyGraphBuilder<T> {
    public final DependencyAware<T> graph;

    /**
     * Registers a node with no dependencies and returns a helper that can later add dependencies
     * to that same node.
     */
    public final NodeDependencies addIndependent(String s) {
        this.graph.addIndependent((T) s);
        return new NodeDependencies<T>(this.graph, s);
    }

    public static <T> DependencyGraphBuilder<T> of(DependencyAware<T> graph) {
        // A null graph fails with NullPointerException.
        return new DependencyGraphBuilder<T>(Objects.requireNonNull(graph));
    }

    public DependencyGraphBuilder(DependencyAware<T> dependencyAware) {
        this.graph = dependencyAware;
    }

    /**
     * Both keys are passed to the graph in the order given, so the graph decides which direction
     * the edge means.
     */
    public final void addDependency(String s, String s1) {
        this.graph.addDependency((T) s, (T) s1);
    }

    public static final class NodeDependencies<T> {
        public final DependencyAware<T> graph;
        public final T node;

        public NodeDependencies(DependencyAware dependencyAware, String t) {
            this.graph = dependencyAware;
            this.node = (T) t;
        }

        @SafeVarargs
        public final void dependsOn(String t, Object ... others) {
            // The first key is required, so each call adds at least one edge. For example,
            // dependsOn("a") adds one edge and dependsOn("a", "b", "c") adds three.
            this.graph.addDependency(this.node, (T) t);
            for (Object other : others) {
                this.graph.addDependency(this.node, (T) other);
            }
        }
    }

}
