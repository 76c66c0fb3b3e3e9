// Stand-in for the launch-task scheduler class StageRunnable: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public class StageRunnable<T, U> {
    public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
    }
}
