// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface ResourceInterceptPoint {
    default Object intercept(com.alibaba.ariver.engine.api.resources.Resource p0) { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
}
