// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.extensions.ReceivedHeaderPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions;

public interface ReceivedHeaderPoint {
    String RESOURCE_INFO = "RESOURCE_INFO";
    default void onInitialized() {}
    default void onFinalized() {}
    default Object onReceivedResponseHeader(Object p0) { return null; }
    default void onResourceResponse(com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo p0) {}
    default Object load(com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext p0) { return null; }
    default Object loadGlobalResource(String p0) { return null; }
    default Object setNode(Object p0) { return null; }
    default Object getNodeType() { return null; }
}
