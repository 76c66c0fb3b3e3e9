// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.point;

public interface JsErrorInterceptPoint {
    default void onWorkerErrorIntercept(String p0, String p1) {}
    default void onJsEngineErrorIntercept(String p0, String p1) {}
    default void onInitialized() {}
    default void onFinalized() {}
}
