// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.usertrack.ITrackPlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.usertrack;

public interface ITrackPlugin {
    void onCreate();
    void onDestroy();
    void reportAnalytics(android.content.Context p0, String p1, com.alibaba.fastjson.JSONObject p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3);
    com.alibaba.tboot.plugin.PluginScope getPluginScope();
    String getPluginName();
}
