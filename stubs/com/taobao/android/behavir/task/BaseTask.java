// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BaseTask: only what the app calls.
package com.taobao.android.behavir.task;

public class BaseTask {
    public Object engineRef;
    public void start() { }
    public Object selectData;
}
