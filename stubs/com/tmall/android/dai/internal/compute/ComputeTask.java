// Stand-in for the DAI on-device computing SDK class ComputeTask: only what the app calls.
package com.tmall.android.dai.internal.compute;

public class ComputeTask {
    public Object async;
    public Object callback;
    public int callbackTime;
    public int computeTime;
    public boolean finish;
    public Object inputData;
    public boolean isDownloadOnly() { return false; }
    public Object modelName;
    public int prepareTime;
    public int queueTime;
    public int runTime;
}
