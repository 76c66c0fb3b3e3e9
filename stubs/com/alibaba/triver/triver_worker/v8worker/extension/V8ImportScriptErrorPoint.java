// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.triver_worker.v8worker.extension.V8ImportScriptErrorPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker.extension;

public interface V8ImportScriptErrorPoint {
    default void onInitialized() {}
    default void onFinalized() {}
    default void onLoadScriptError(Throwable p0) {}
}
