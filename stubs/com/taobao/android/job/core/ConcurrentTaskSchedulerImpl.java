// Stand-in for the task-graph scheduler class ConcurrentTaskSchedulerImpl: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core;

import android.util.Log;
import com.taobao.android.job.core.task.f;

public class ConcurrentTaskSchedulerImpl {
    public boolean g;
    public Object b;

    public void a(f f, boolean flag) {
        Log.d("ConcurrentTaskSchedulerImpl", "a: " + String.valueOf(f) + ", " + String.valueOf(flag));
    }
}
