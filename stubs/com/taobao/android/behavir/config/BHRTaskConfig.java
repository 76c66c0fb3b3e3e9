// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRTaskConfig: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRTaskConfig {
    public static final String EMPTY_CONFIG = "EMPTY_CONFIG";
    public BHRTaskConfig(com.alibaba.fastjson.JSONObject arg0) { }
    public BHRTaskConfig() { }
    public String getConfigId() { return null; }
    public com.alibaba.fastjson.JSONObject getTaskInfo() { return null; }
}
