// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface ResourcePerceptionRequestPoint {
    default void onResourceRequest(String p0, Object p1, Object p2, long p3) {}
    default void onInitialized() {}
    default void onFinalized() {}
    default Object onResourceRequest(String p0, String p1, Object p2, long p3) { return null; }
    default Object onResourceResponse(String p0, int p1, String p2, Object p3, long p4, long p5) { return null; }
}
