// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRConfigCenter: only what the app calls.
// No config server is here: registered configs are kept by key, there are no dyeing tasks, no error-code
// blacklist (null) and the failed-post notification is off.
package com.taobao.android.behavir.config;

public class BHRConfigCenter {
    private static final BHRConfigCenter INSTANCE = new BHRConfigCenter();
    private final java.util.Map<String, com.alibaba.fastjson.JSONArray> configs = new java.util.concurrent.ConcurrentHashMap<>();

    public static BHRConfigCenter getInstance() { return INSTANCE; }

    public void registerConfig(String key, com.alibaba.fastjson.JSONArray config) { configs.put(key, config); }

    public java.util.List<BHRTaskConfig> getDyeingTaskConfig() { return new java.util.ArrayList<>(); }

    public java.util.Map<Integer, Boolean> getFailedPostErrorCodeBlackList() { return null; }

    public boolean isEnableFailedPostNotification() { return false; }
}
