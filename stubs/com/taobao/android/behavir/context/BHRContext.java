// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface BHRContext: only what the app calls.
package com.taobao.android.behavir.context;

public interface BHRContext {
    java.util.Map<String, Object> getExtMap();
    com.alibaba.fastjson.JSONObject getTaskConfig();
    com.alibaba.fastjson.JSONObject getTriggerEvent();
}
