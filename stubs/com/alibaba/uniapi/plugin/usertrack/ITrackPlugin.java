// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.usertrack.ITrackPlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.usertrack;

public interface ITrackPlugin {
    default com.alibaba.tboot.plugin.PluginScope getPluginScope() { return null; }
    default void reportAnalytics(android.content.Context p0, String p1, com.alibaba.fastjson.JSONObject p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3) { }
    default void onCreate() { }
    default void onDestroy() { }
    default String getPluginName() { return null; }
}
