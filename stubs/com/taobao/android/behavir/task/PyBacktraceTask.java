// Stand-in for the BehaviR/BehaviX user-behaviour SDK class PyBacktraceTask: only what the app calls.
package com.taobao.android.behavir.task;

public class PyBacktraceTask extends com.taobao.android.behavir.task.BaseTask {
    public PyBacktraceTask(com.taobao.android.behavir.config.BHRTaskConfigBase arg0, com.taobao.android.behavir.event.BHRComplexEvent arg1) { }
    public PyBacktraceTask() { }
}
