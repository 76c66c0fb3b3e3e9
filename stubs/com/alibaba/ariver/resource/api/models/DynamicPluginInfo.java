// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.DynamicPluginInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class DynamicPluginInfo {
    public java.util.List<PluginModel> getPluginModels() { return null; }
}
