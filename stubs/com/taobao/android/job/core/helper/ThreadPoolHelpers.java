// Stand-in for the task-graph scheduler class ThreadPoolHelpers: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.helper;

public class ThreadPoolHelpers {
    // The pool size for a share of the processors, at least 1.
    public static int poolSize(double factor) {
        return Math.max(1, (int) (Runtime.getRuntime().availableProcessors() * factor));
    }
}
