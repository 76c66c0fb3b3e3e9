// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.RVProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common;

public class RVProxy {
    public static com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker get(Object p0) { return null; }
    public static com.alibaba.ariver.kernel.common.service.executor.RVExecutorService get(Class p0) { return null; }
    public static void getPrinter() {}
    public static void set(Object p0, Object p1) {}
    public static void set(Class p0, Object p1) {}
    public static void set(Class p0, com.alibaba.triver.monitor.TriverPerformanceAndErrorTracker p1) {}
    public static void set(Class p0, com.alibaba.ariver.kernel.api.track.EventTracker p1) {}
    public static void set(Class p0, com.alibaba.ariver.kernel.common.service.RVConfigService p1) {}
    public static class LazyGetter {
    }
    public interface Printer {
        default void print(String p0) {}
    }
}
