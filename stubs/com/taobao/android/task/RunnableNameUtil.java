// Stand-in for the Coordinator SDK (com.taobao.android.task) class RunnableNameUtil: the name a task is reported
// under: a Coordinator.TaggedRunnable's tag, else the runnable's class name.
package com.taobao.android.task;

class RunnableNameUtil {
    static String getInnerRunnableName(Runnable runnable) {
        if (runnable == null) {
            return "null";
        }
        if (runnable instanceof Coordinator.TaggedRunnable) {
            return ((Coordinator.TaggedRunnable) runnable).tag;
        }
        return runnable.getClass().getName();
    }
}
