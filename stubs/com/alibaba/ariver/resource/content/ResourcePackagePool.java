// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.ResourcePackagePool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

/** The loaded resource packages, one an app id: attach(package) adds one, attach(appId, context) gives the one held. */
public class ResourcePackagePool {
    private static final ResourcePackagePool INSTANCE = new ResourcePackagePool();
    private final java.util.Map<String, com.alibaba.ariver.resource.api.content.ResourcePackage> packages = new java.util.concurrent.ConcurrentHashMap<>();

    public static ResourcePackagePool getInstance() { return INSTANCE; }

    public void attach(com.alibaba.ariver.resource.api.content.ResourcePackage resourcePackage) {
        if (resourcePackage != null && resourcePackage.appId() != null) {
            packages.put(resourcePackage.appId(), resourcePackage);
        }
    }

    public com.alibaba.ariver.resource.api.content.ResourcePackage attach(String appId, com.alibaba.ariver.resource.api.ResourceContext context) {
        return appId == null ? null : packages.get(appId);
    }
}
