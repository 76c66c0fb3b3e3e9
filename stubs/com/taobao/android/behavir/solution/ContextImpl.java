// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ContextImpl: only what the app calls.
// The context of one task run, a BHRContext: its extra values are kept (getExtMap, putKVToExt); no config, task
// config or trigger event is loaded here.
package com.taobao.android.behavir.solution;

public class ContextImpl implements com.taobao.android.behavir.context.BHRContext {
    private final java.util.Map<String, Object> extMap = new java.util.concurrent.ConcurrentHashMap<>();

    public com.taobao.android.behavir.config.BHRTaskConfigBase getConfig() { return null; }
    @Override
    public java.util.Map<String, Object> getExtMap() { return extMap; }
    public String getInstanceId() { return null; }
    @Override
    public com.alibaba.fastjson.JSONObject getTaskConfig() { return null; }
    @Override
    public com.alibaba.fastjson.JSONObject getTriggerEvent() { return null; }
    public com.taobao.android.ucp.track.IUcpTracker getUcpTracker() { return null; }
    /** The extra value kept under the key when it is of the asked type, else null. */
    public <T> T getValueFromExt(String key, Class<T> type) {
        Object value = key == null ? null : extMap.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
    public void putKVToExt(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            extMap.remove(key);
        } else {
            extMap.put(key, value);
        }
    }
}
