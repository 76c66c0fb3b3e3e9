// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.resources.ResourceLoadPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.resources;

public interface ResourceLoadPoint {
    default com.alibaba.ariver.engine.api.resources.Resource load(com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext p0) { return null; }
    default Object loadGlobalResource(String p0) { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
}
