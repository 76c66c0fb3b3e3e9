// Stand-in for the task-graph scheduler interface TraverserAction: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.graph;

public interface TraverserAction<T, U> {
    void onNewLevel(int n);

    // Not every implementer has this one.
    default void onNode(Node<T, U> node) {
    }

    void onNewPath(int n);
}
