// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BxFeatureTask: only what the app calls.
package com.taobao.android.behavir.task;

public class BxFeatureTask extends com.taobao.android.behavir.task.BaseTask {
    public BxFeatureTask(com.taobao.android.behavir.config.BHRTaskConfigBase arg0, com.taobao.android.behavir.event.BHRComplexEvent arg1) { }
    public BxFeatureTask() { }
}
