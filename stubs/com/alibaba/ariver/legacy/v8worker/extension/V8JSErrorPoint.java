// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.legacy.v8worker.extension.V8JSErrorPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.legacy.v8worker.extension;

public interface V8JSErrorPoint {
    default void onException(String p0, String p1, String p2) {}
    default void onInitialized() {}
    default void onFinalized() {}
}
