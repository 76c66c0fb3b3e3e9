// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVConfigService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    default String getConfigWithProcessCache(String p0, String p1) { return null; }
    default String getConfig(String p0, String p1) { return null; }
    default String getConfig(String p0, String p1, Object p2) { return null; }
    default boolean getConfigBoolean(String p0, boolean p1) { return false; }
    default com.alibaba.fastjson.JSONObject getConfigJSONObject(String p0) { return null; }
    default com.alibaba.fastjson.JSONArray getConfigJSONArray(String p0) { return null; }
    default void clearProcessCache() {}
    default void putConfigCache(String p0, String p1) {}
    default boolean isToolsOpen() { return false; }
    default void startAnalyzerTools(android.content.Context p0, String p1) {}
    default void stopAnalyzerTools() {}
    default void showFloatView(androidx.fragment.app.FragmentActivity p0, android.view.ViewGroup p1, String p2) {}
    public interface OnConfigChangeListener {
        default void onChange(String p0) {}
    }
}
