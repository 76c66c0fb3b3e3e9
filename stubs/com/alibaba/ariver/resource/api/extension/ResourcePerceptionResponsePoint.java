// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface ResourcePerceptionResponsePoint {
    default void onResourceResponse(String p0, int p1, Object p2, Object p3, long p4, int p5) {}
}
