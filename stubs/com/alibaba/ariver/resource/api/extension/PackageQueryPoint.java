// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.PackageQueryPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface PackageQueryPoint {
    default Object getMainPackage(com.alibaba.ariver.resource.api.ResourceContext p0) { return null; }
    default Object getResourcePackages(com.alibaba.ariver.resource.api.ResourceContext p0) { return null; }
    default com.alibaba.ariver.resource.api.content.ResourcePackage createPluginPackage(com.alibaba.ariver.resource.api.models.PluginModel p0, com.alibaba.ariver.resource.api.ResourceContext p1) { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
}
