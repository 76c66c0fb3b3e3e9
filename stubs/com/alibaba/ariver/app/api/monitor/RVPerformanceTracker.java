// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.monitor.RVPerformanceTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.monitor;

public class RVPerformanceTracker {
    public void setPerformanceStageReentrantWhiteList(Object p0) {}
    public void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, String p3) {}
    public void addDatas2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, Object p3) {}
    public void track(com.alibaba.ariver.app.api.App p0, String p1, String p2) {}
    public void track(com.alibaba.ariver.app.api.App p0, String p1, String p2, long p3) {}
    public void addEvent2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, Object p3) {}
}
