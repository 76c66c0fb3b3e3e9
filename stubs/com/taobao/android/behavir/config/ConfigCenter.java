// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ConfigCenter: only what the app calls.
package com.taobao.android.behavir.config;

public class ConfigCenter {
    public static com.taobao.android.behavir.solution.BHRSolution parseSolution(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public final Store store = new Store();

    /** The task configurations in force (none are loaded here). */
    public static class Store {
        public final java.util.List<BHRTaskConfig> taskConfigs = new java.util.ArrayList<>();
    }
}
