// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRTaskConfig: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRTaskConfig {
    public static final String EMPTY_CONFIG = "EMPTY_CONFIG";
    public String getConfigId() { return null; }
    public Object getTaskInfo() { return null; }
}
