// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.proxy;

public interface RVPluginResourceManager {
    default com.alibaba.ariver.resource.api.models.PluginModel requestPluginModel(String p0, String p1, String p2, com.alibaba.ariver.app.api.App p3, com.alibaba.ariver.engine.api.bridge.model.ApiContext p4) { return null; }
    default boolean isAvailable(java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> p0) { return false; }
    default void downloadPlugins(java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> p0, com.alibaba.ariver.resource.api.PluginDownloadCallback p1) {}
    default void installPlugins(java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> p0, com.alibaba.ariver.resource.api.PluginInstallCallback p1) {}
    default String getInstallPath(com.alibaba.ariver.resource.api.models.PluginModel p0) { return null; }
    default Object downloadPlugins(Object p0, Object p1) { return null; }
    default Object installPlugins(Object p0, Object p1) { return null; }
}
