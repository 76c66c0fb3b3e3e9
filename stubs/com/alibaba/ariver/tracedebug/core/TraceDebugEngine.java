// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tracedebug.core.TraceDebugEngine: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.core;

public interface TraceDebugEngine {
    default void install(com.alibaba.ariver.app.api.App p0, android.os.Bundle p1) {}
    default void init(com.alibaba.ariver.app.api.Page p0) {}
    default void uninstall(com.alibaba.ariver.app.api.App p0) {}
    default boolean isActive() { return false; }
    default void initialTraceDebug(com.alibaba.ariver.app.api.Page p0, long p1) {}
    default TraceDataReporter getReporter() { return null; }
    default boolean isConnected() { return false; }
    default void forceSetWebSocketAddr(String p0) {}
}
