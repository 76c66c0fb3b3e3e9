// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tracedebug.core.TraceDebugProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.core;

public interface TraceDebugProxy {
    default boolean supportTraceDebug(String p0) { return false; }
    default boolean disableDefaultNativePerfCollector(String p0) { return false; }
}
