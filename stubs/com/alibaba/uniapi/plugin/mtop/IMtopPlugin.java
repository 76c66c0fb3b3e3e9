// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.mtop.IMtopPlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.mtop;

public interface IMtopPlugin {
    default com.alibaba.tboot.plugin.PluginScope getPluginScope() { return null; }
    default void sendMtopAsync(android.content.Context p0, String p1, String p2, Boolean p3, Boolean p4, String p5, String p6, String p7, Long p8, String p9, String p10, String p11, com.alibaba.fastjson.JSONObject p12, Integer p13, com.alibaba.fastjson.JSONObject p14, Boolean p15, com.alibaba.tboot.plugin.domain.IPluginCallback p16) { }
    default com.alibaba.uniapi.mtop.SendMtopResponse sendMtopSync(android.content.Context p0, String p1, String p2, Boolean p3, Boolean p4, String p5, String p6, String p7, Long p8, String p9, String p10, String p11, com.alibaba.fastjson.JSONObject p12, Integer p13, com.alibaba.fastjson.JSONObject p14, Boolean p15, com.alibaba.tboot.plugin.domain.IPluginCallback p16) { return null; }
    default String getPluginName() { return null; }
    default void onCreate() { }
    default void onDestroy() { }
}
