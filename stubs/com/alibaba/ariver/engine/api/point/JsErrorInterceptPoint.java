// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.point;

public interface JsErrorInterceptPoint {
    default Object onWorkerErrorIntercept(String p0, String p1) { return null; }
    default Object onJsEngineErrorIntercept(String p0, String p1) { return null; }
    default Object onInitialized() { return null; }
    default Object onFinalized() { return null; }
}
