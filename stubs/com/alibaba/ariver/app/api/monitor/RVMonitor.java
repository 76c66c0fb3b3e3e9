// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.monitor.RVMonitor: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.monitor;

public interface RVMonitor {
    default void flowLog(String p0, Object p1, String p2, String p3, Object p4, Object p5) {}
    default Object errorLog(String p0, String p1, String p2, Object p3, Object p4, Object p5) { return null; }
    default void flowLog(String p0, String p1, Object p2, String p3, String p4, Object p5) {}
    default Object flowLog(String p0, String p1, String p2, Object p3, Object p4, Object p5) { return null; }
    default void error(com.alibaba.ariver.app.api.Page p0, String p1, String p2, String p3, Object p4, Object p5) {}
    default Object flowLog(String p0, String p1, String p2, String p3, String p4, Object p5) { return null; }
    default void flowLog(String p0, String p1, String p2, String p3, Object p4, Object p5) {}
    default void errorLog(String p0, Object p1, String p2, String p3, Object p4, Object p5) {}
    default Object errorLog(String p0, String p1, String p2, String p3, Object p4, Object p5) { return null; }
    default Object flowLog(String p0, String p1, String p2, Object p3, String p4, Object p5) { return null; }
    default Object errorLog(String p0, String p1, String p2, Object p3, String p4, Object p5) { return null; }
    default void errorLog(String p0, String p1, String p2, String p3, String p4, Object p5) {}
    default com.alibaba.ariver.kernel.api.track.Event error(Object p0, String p1, String p2, String p3, Object p4, Object p5) { return null; }
    default void performance(String p0, Object p1, Object p2, Object p3, Object p4) {}
    default Object behavior(com.alibaba.ariver.app.api.Page p0, String p1, Object p2, Object p3, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p4) { return null; }
    default Object event(String p0, String p1, int p2, Object p3) { return null; }
    default Object performanceLog(String p0, String p1, String p2, String p3, Object p4) { return null; }
}
