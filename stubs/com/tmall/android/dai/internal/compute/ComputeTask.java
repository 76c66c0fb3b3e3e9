// Stand-in for the DAI on-device computing SDK class ComputeTask: one queued run of a model with its
// input, its callback and the times of its steps (milliseconds since the epoch).
package com.tmall.android.dai.internal.compute;

import com.tmall.android.dai.DAICallback;

import java.util.Map;

public class ComputeTask implements Comparable<ComputeTask> {
    public String modelName;
    public Map<String, Object> inputData;
    public DAICallback callback;
    public boolean async;
    /** The trigger that queued the task, when a trigger did. */
    public String triId;
    public boolean downloadOnly;
    public boolean finish;
    /** How long a run may take, in ms; 0 or less is no limit. */
    public long runTimeout;
    public long queueTime;
    public long prepareTime;
    public long runTime;
    public long computeTime;
    public long callbackTime;

    public boolean isDownloadOnly() {
        return downloadOnly;
    }

    /** A started, unfinished run that has taken longer than its limit. */
    public boolean isRunTimeout() {
        return runTimeout > 0 && runTime > 0 && !finish && System.currentTimeMillis() - runTime > runTimeout;
    }

    /** Tasks wait in the order they were queued. */
    @Override
    public int compareTo(ComputeTask other) {
        return Long.compare(queueTime, other.queueTime);
    }
}
