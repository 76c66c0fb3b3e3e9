// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.monitor.TriverPerformanceAndErrorTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.monitor;

public class TriverPerformanceAndErrorTracker implements com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker {
}
