// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRTaskConfig: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRTaskConfig extends com.taobao.android.behavir.config.BHRTaskConfigBase {
    public static final String EMPTY_CONFIG = "EMPTY_CONFIG";
    public BHRTaskConfig(com.alibaba.fastjson.JSONObject arg0) { }
    public BHRTaskConfig() { }
}
