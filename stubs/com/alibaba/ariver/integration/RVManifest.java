// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.integration.RVManifest: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration;

public interface RVManifest {
    default Object getProxies() { return null; }
    default com.alibaba.ariver.kernel.common.service.RVEnvironmentService get() { return null; }
    default Object getEmbedViews() { return null; }
    default Object getBridgeDSLs() { return null; }
    default Object getBridgeExtensions() { return null; }
    default Object getExtensions() { return null; }
    default Object getServiceBeans(com.alibaba.ariver.kernel.api.extension.ExtensionManager p0) { return null; }
    default Object getAccessController() { return null; }
    default Object getRemoteController() { return null; }
    public static class BridgeExtensionManifest {
        public Object addBridgeExtensionDSL(com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL p0) { return null; }
        public static Object make(Class p0) { return null; }
        public static Object make(Class p0, Class p1) { return null; }
        public static Object makeRaw(String p0, String p1, Object p2) { return null; }
    }
    public static class IProxyManifest {
    }
}
