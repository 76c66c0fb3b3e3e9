// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tracedebug.point.TraceDebugPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.point;

public interface TraceDebugPoint {
    default Object receiveStartUpTime(long p0, long p1) { return null; }
    default Object receiveCustomData(String p0, long p1, String p2) { return null; }
    default Object receiveCustomData(String p0, long p1, long p2, String p3) { return null; }
    default Object receiveAuditData(String p0, String p1, String p2) { return null; }
    default Object receiveAuditData(String p0, String p1, String p2, Object p3, Object p4) { return null; }
    default Object onStart(Object p0) { return null; }
    default Object onInitialized() { return null; }
    default boolean onFiltWebViewResource(String p0) { return false; }
    default Object onWebViewClearCache() { return null; }
    default Object onStop() { return null; }
    default Object onFinalized() { return null; }
    default long onCheckBaseTime() { return 0; }
}
