// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.monitor;

public interface IPerformanceAndErrorTracker {
    default void sendPerfStageLog(String p0, String p1) {}
    default void sendPerfV2(String p0) {}
    default void sendPerf(String p0, String p1) {}
    default void sendErr(Object p0, com.alibaba.triver.kit.api.monitor.ErrReportBean p1) {}
    public static class ErrReportBean {
    }
}
