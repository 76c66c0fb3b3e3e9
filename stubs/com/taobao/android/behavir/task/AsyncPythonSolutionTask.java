// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AsyncPythonSolutionTask: only what the app calls.
package com.taobao.android.behavir.task;

public class AsyncPythonSolutionTask extends com.taobao.android.behavir.task.BaseTask {
    public AsyncPythonSolutionTask(com.taobao.android.behavir.solution.BHRSolution arg0, com.taobao.android.behavir.config.BHRTaskConfigBase arg1, com.taobao.android.behavir.event.BHRComplexEvent arg2) { }
    public AsyncPythonSolutionTask() { }
}
