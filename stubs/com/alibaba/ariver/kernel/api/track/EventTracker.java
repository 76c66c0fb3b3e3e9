// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.track.EventTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.track;

public interface EventTracker {
    default com.alibaba.ariver.kernel.api.track.Event error(com.alibaba.ariver.kernel.api.node.Node p0, String p1, String p2) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event interceptLoad(com.alibaba.ariver.kernel.api.node.Node p0, String p1, java.util.Map<String, Object> p2) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event solneTec(com.alibaba.ariver.kernel.api.node.Node p0, String p1, String p2, java.util.Map<String, Object> p3) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event solneTec(String p0, String p1, java.util.Map<String, Object> p2) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event cost(com.alibaba.ariver.kernel.api.node.Node p0, String p1, long p2) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event stub(com.alibaba.ariver.kernel.api.node.Node p0, String p1) { return null; }
    default com.alibaba.ariver.kernel.api.track.Event stub(com.alibaba.ariver.kernel.api.node.Node p0, String p1, long p2) { return null; }
    default void event(com.alibaba.ariver.kernel.api.node.Node p0, com.alibaba.ariver.kernel.api.track.Event p1) {}
    default void addAttr(com.alibaba.ariver.kernel.api.node.Node p0, String p1, String p2) {}
    default void logPageAbnormal(com.alibaba.ariver.kernel.api.node.Node p0) {}
}
