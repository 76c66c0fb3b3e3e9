// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ContextImpl: only what the app calls.
package com.taobao.android.behavir.solution;

public class ContextImpl {
    public com.taobao.android.behavir.config.BHRTaskConfigBase getConfig() { return null; }
    public Object getExtMap() { return null; }
    public String getInstanceId() { return null; }
    public Object getTaskConfig() { return null; }
    public com.alibaba.fastjson.JSONObject getTriggerEvent() { return null; }
    public Object getUcpTracker() { return null; }
    public com.taobao.android.behavir.util.bridge.TryDecisionManager.BHRCallback getValueFromExt(String arg0, Class arg1) { return null; }
    public void putKVToExt(String arg0, Object arg1) { }
}
