// Stand-in for the task-graph scheduler class DAGTaskChain: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core;

import android.util.Log;

public class DAGTaskChain<T> {
    public static DAGTaskChain from(DAGStage<String,Void> dAGStage) {
        return null;
    }

    public Object beginWith(String value) {
        return null;
    }

    public void createInitialTask(String value) {
        Log.d("DAGTaskChain", "createInitialTask: " + String.valueOf(value));
    }

    public void createTaskPair(String value, String value2) {
        Log.d("DAGTaskChain", "createTaskPair: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
