// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.trace.IRemoteLogProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.trace;

public interface IRemoteLogProxy {
    default Object eventLog(String p0, Object p1, String p2, String p3, String p4, String p5, Object p6) { return null; }
    default Object eventLogWithError(String p0, Object p1, String p2, String p3, String p4, String p5, int p6, String p7, Object p8) { return null; }
    default Object pointLog(String p0, Object p1, String p2, String p3, String p4, String p5, Object p6) { return null; }
    default Object pointLogWithError(String p0, Object p1, String p2, String p3, String p4, String p5, int p6, String p7, Object p8) { return null; }
    default void eventLogWithError(String p0, Object p1, String p2, String p3, String p4, String p5, Integer p6, String p7, Object p8) {}
    default void pointLogWithError(String p0, Object p1, String p2, String p3, String p4, String p5, Integer p6, String p7, Object p8) {}
    public enum LogLevel {
        Error;
    }
}
