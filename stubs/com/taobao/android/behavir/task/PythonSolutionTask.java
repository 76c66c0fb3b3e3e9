// Stand-in for the BehaviR/BehaviX user-behaviour SDK class PythonSolutionTask: only what the app calls.
package com.taobao.android.behavir.task;

public class PythonSolutionTask extends com.taobao.android.behavir.task.BaseTask {
    public PythonSolutionTask(com.taobao.android.behavir.solution.BHRSolution arg0, com.taobao.android.behavir.config.BHRTaskConfigBase arg1, Object arg2) { }
    public PythonSolutionTask() { }
    protected java.util.Map<String, Object> getInput() { return null; }
    public Object mConfig;
    public Object mTaskJson;
    public Object mTriggerEvent;
    public android.content.Context getContext() { return null; }
    public com.taobao.android.behavir.event.BHREventDataProvider getDataProvider() { return null; }
    public com.taobao.android.behavir.solution.BHRSolution getSolution() { return null; }
    protected void onFinished(java.util.Map<String, Object> output) { }
    public void run() { }
}
