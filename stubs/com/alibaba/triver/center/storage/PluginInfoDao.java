// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.center.storage.PluginInfoDao: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.center.storage;

public class PluginInfoDao {
    public Object extra;
    public Object id;
    public Object lastRequestTimeStamp;
    public Object lastUsedTimeStamp;
    public Object pluginId;
    public Object pluginInfo;
    public Object type;
    public Object version;
}
