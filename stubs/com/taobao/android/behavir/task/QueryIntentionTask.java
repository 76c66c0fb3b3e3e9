// Stand-in for the BehaviR/BehaviX user-behaviour SDK class QueryIntentionTask: only what the app calls.
package com.taobao.android.behavir.task;

public class QueryIntentionTask extends com.taobao.android.behavir.task.BaseTask {
    public QueryIntentionTask(com.taobao.android.behavir.config.BHRTaskConfigBase arg0, com.taobao.android.behavir.event.BHRComplexEvent arg1) { }
    public QueryIntentionTask() { }
}
