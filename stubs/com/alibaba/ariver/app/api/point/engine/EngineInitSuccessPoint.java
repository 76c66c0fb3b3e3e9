// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.engine;

public interface EngineInitSuccessPoint {
    default void onInitSuccess() {}
    default Object setNode(Object p0) { return null; }
    default Object getNodeType() { return null; }
    default void onFinalized() {}
    default void onInitialized() {}
}
