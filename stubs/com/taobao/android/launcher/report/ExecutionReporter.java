// Stand-in for the launch-task scheduler class ExecutionReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.report;

import android.util.Log;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public class ExecutionReporter {
    public static void reportDAGStage(Object value, DAGStage<String,Void> dAGStage, ExecutionSummary executionSummary) {
        Log.d("ExecutionReporter", "reportDAGStage: " + String.valueOf(value) + ", " + String.valueOf(dAGStage) + ", " + String.valueOf(executionSummary));
    }
}
