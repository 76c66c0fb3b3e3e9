// Stand-in for the task-graph scheduler class DAGStage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
// A stage holds the task graph that its chain builds.
package com.taobao.android.job.core;

public class DAGStage<T, U> {
    final h<T> graph = new h<T>();

    /** The stage's task graph, which its chain builds. */
    public h<T> graph() {
        return graph;
    }
}
