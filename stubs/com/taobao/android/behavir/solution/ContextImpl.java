// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ContextImpl: only what the app calls.
package com.taobao.android.behavir.solution;

public class ContextImpl {
    public com.taobao.android.behavir.config.BHRTaskConfigBase getConfig() { return null; }
    public Object getExtMap() { return null; }
    public String getInstanceId() { return null; }
    public Object getTaskConfig() { return null; }
    public Object getTriggerEvent() { return null; }
    public Object getUcpTracker() { return null; }
    public void putKVToExt(String arg0, Object arg1) { }
}
