// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ConfigCenter: only what the app calls.
// No config server is here: no solution is registered under any name, and the event-history sizes are unset (0),
// so the history keeps its own defaults.
package com.taobao.android.behavir.config;

public class ConfigCenter {
    public static com.taobao.android.behavir.solution.BHRSolution parseSolution(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public final Store store = new Store();
    public com.taobao.android.behavir.solution.BHRSolution getSolution(String name) { return null; }
    public int getHistoryEventCount() { return 0; }
    public int getHistoryEventClearCount() { return 0; }

    /** The task configurations in force (none are loaded here). */
    public static class Store {
        public final java.util.List<BHRTaskConfig> taskConfigs = new java.util.ArrayList<>();
    }
}
