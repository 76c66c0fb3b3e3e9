// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tracedebug.point.TraceDebugPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.point;

public interface TraceDebugPoint {
    default void receiveStartUpTime(long p0, long p1) {}
    default void receiveCustomData(String p0, long p1, String p2) {}
    default void receiveCustomData(String p0, long p1, long p2, String p3) {}
    default void receiveAuditData(String p0, String p1, String p2) {}
    default void receiveAuditData(String p0, String p1, String p2, java.util.ArrayList<String> p3, java.util.ArrayList<java.util.ArrayList<String>> p4) {}
    default void onStart(com.alibaba.ariver.tracedebug.core.TraceDataReporter p0) {}
    default void onInitialized() {}
    default boolean onFiltWebViewResource(String p0) { return false; }
    default void onWebViewClearCache() {}
    default void onStop() {}
    default void onFinalized() {}
    default long onCheckBaseTime() { return 0; }
}
