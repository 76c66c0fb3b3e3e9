// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.storage.IStoragePlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.storage;

public interface IStoragePlugin {
    void setStorage(android.content.Context p0, String p1, String p2, String p3, com.alibaba.tboot.plugin.domain.IPluginCallback p4);
    void getStorage(android.content.Context p0, String p1, String p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3);
    void getStorageInfo(android.content.Context p0, String p1, com.alibaba.tboot.plugin.domain.IPluginCallback p2);
    void removeStorage(android.content.Context p0, String p1, String p2, com.alibaba.tboot.plugin.domain.IPluginCallback p3);
    void clearStorage(android.content.Context p0, String p1, com.alibaba.tboot.plugin.domain.IPluginCallback p2);
    com.alibaba.tboot.plugin.PluginScope getPluginScope();
    String getPluginName();
    void onCreate();
    void onDestroy();
}
