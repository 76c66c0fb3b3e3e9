// Stand-in for the task-graph scheduler (com.taobao.android.job) class ListenerRegistry: the execution listeners told
// about each task the scheduler runs (TaskCallable walks them after each task).
package com.taobao.android.job.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public final CopyOnWriteArrayList<ExecutionListener> listeners = new CopyOnWriteArrayList<>();
}
