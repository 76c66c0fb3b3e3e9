// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.monitor;

public class IPerformanceAndErrorTracker {
    public void sendPerfStageLog(String p0, String p1) {}
    public void sendPerfV2(String p0) {}
    public void sendPerf(String p0, String p1) {}
    public void sendErr(Object p0, com.alibaba.triver.kit.api.monitor.ErrReportBean p1) {}
    public static class ErrReportBean {
    }
}
