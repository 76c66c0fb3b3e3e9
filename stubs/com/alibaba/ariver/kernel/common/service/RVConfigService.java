// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVConfigService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    default String getConfigWithProcessCache(String p0, Object p1) { return null; }
    default boolean getConfigBoolean(String p0, boolean p1) { return false; }
    default String getConfigWithProcessCache(String p0, String p1) { return null; }
    default String getConfig(String p0, String p1) { return null; }
    default String getConfig(String p0, String p1, OnConfigChangeListener p2) { return null; }
    default com.alibaba.fastjson.JSONObject getConfigJSONObject(String p0) { return null; }
    default com.alibaba.fastjson.JSONArray getConfigJSONArray(String p0) { return null; }
    default void clearProcessCache() {}
    default void putConfigCache(String p0, String p1) {}
    default String getConfig(String p0, Object p1) { return null; }
    public interface OnConfigChangeListener {
        default void onChange(String p0) {}
    }
}
