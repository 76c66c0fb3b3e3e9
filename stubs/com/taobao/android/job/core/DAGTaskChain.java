// Stand-in for the task-graph scheduler class DAGTaskChain: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
// A chain adds tasks and their order to one task graph: beginWith(a).then(b, c) makes b and c wait for a.
package com.taobao.android.job.core;

public class DAGTaskChain<T> {
    private final h<T> graph;

    public DAGTaskChain(h<T> graph) {
        this.graph = graph;
    }

    public static DAGTaskChain from(DAGStage<String,Void> dAGStage) {
        return new DAGTaskChain<String>(dAGStage == null ? new h<String>() : dAGStage.graph);
    }

    public Link beginWith(T task) {
        graph.a(task);
        return new Link(task);
    }

    public void createInitialTask(T task) {
        graph.a(task);
    }

    public void createTaskPair(T first, T then) {
        graph.b(first, then);
    }

    /** The tasks that follow one task. */
    public final class Link {
        private final T first;

        Link(T first) {
            this.first = first;
        }

        @SafeVarargs
        public final Link then(T next, T... more) {
            graph.b(first, next);
            if (more != null) {
                for (T t : more) {
                    graph.b(first, t);
                }
            }
            return this;
        }
    }
}
