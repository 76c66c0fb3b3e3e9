// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.storage.IStoragePlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.storage;

public interface IStoragePlugin {
    default void getStorage(android.content.Context p0, String p1, String p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3) { }
    default void getStorageInfo(android.content.Context p0, String p1, com.alibaba.tboot.plugin.domain.IPluginCallback p2) { }
    default void clearStorage(android.content.Context p0, String p1, com.alibaba.tboot.plugin.domain.IPluginCallback p2) { }
    default void removeStorage(android.content.Context p0, String p1, String p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3) { }
    default com.alibaba.tboot.plugin.PluginScope getPluginScope() { return null; }
    default void setStorage(android.content.Context p0, String p1, String p2, String p3, com.alibaba.tboot.plugin.domain.IPluginCallback p4) { }
    default String getPluginName() { return null; }
    default void onCreate() { }
    default void onDestroy() { }
}
