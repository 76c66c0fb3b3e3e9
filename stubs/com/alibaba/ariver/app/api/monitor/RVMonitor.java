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
    // The forms RVMonitorProxyImpl implements; without it, each does nothing.
    default void performance(String topic, java.util.Map<String, Object> commonDatas, java.util.Map<String, Object> extDatas, java.util.Map<String, Long> stages, java.util.Map<String, Object> events) {}
    default void behavior(com.alibaba.ariver.app.api.Page page, String type, java.util.Map<String, Object> pageInfo, java.util.Map<String, Object> behaviorInfo, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {}
    default void error(com.alibaba.ariver.app.api.Page page, String errorCode, String errorType, String errorMsg, java.util.Map<String, Object> extraInfo, java.util.Map<String, Object> context) {}
    default void event(String category, String action, int eventId, java.util.Map<String, String> map) {}
    default void flowLog(String eventId, String info, String stage, String appId, String pageUrl, java.util.Map<String, Object> logData) {}
    default void errorLog(String eventId, String info, String stage, String appId, String pageUrl, java.util.Map<String, Object> logData) {}
    default void performanceLog(String logType, String stage, String extraInfo, String appId, java.util.Map<String, Object> startTriverInfo) {}
}
