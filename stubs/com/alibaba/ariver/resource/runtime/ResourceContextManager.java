// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.runtime.ResourceContextManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.runtime;

/** The resource context of each running app, by app id; no container runs apps here, so none is held. */
public class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();
    private final java.util.Map<String, com.alibaba.ariver.resource.api.ResourceContext> contexts = new java.util.concurrent.ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() { return INSTANCE; }

    public com.alibaba.ariver.resource.api.ResourceContext get(String appId) { return appId == null ? null : contexts.get(appId); }
}
