// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.BaseManifest: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration;

public class BaseManifest {
    public Object getProxies() { return null; }
    public com.alibaba.ariver.kernel.common.service.RVEnvironmentService get() { return null; }
    public Object getBridgeExtensions() { return null; }
    public Object getExtensions() { return null; }
    public com.alibaba.ariver.kernel.api.security.AccessController getAccessController() { return null; }
    public Object getRemoteController() { return null; }
    public Object getServiceBeans(com.alibaba.ariver.kernel.api.extension.ExtensionManager p0) { return null; }
}
