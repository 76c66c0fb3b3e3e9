// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRTaskConfig: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRTaskConfig extends com.taobao.android.behavir.config.BHRTaskConfigBase {
    /** A config with nothing set, for a task that has none. */
    public static final BHRTaskConfig EMPTY_CONFIG = new BHRTaskConfig();
    public BHRTaskConfig(com.alibaba.fastjson.JSONObject arg0) { }
    public BHRTaskConfig() { }
}
