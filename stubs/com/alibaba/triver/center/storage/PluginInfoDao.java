// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.center.storage.PluginInfoDao: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.center.storage;

public class PluginInfoDao {
    public String extra;
    public long id;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String pluginId;
    public com.alibaba.ariver.resource.api.models.PluginModel pluginInfo;
    public String type;
    public String version;
}
