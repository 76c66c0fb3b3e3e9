// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.triver_worker.v8worker.TRV8Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker;

public interface TRV8Worker {
    default boolean isPreload() { return false; }
    default void setRenderReady() {}
    default Object getWorkerHandler() { return null; }
    default void setWorkerId(String p0) {}
    default void AlipayJSBridgeReady() {}
    default void tryToInjectStartupParamsAndPushWorker() {}
    default Object onInitFinished(com.alibaba.triver.triver_worker.v8worker.TRV8Worker p0) { return null; }
    default void setPreload(boolean p0) {}
    default Object onInitFinished() { return null; }
    default void setStartupParams(Object p0) {}
    public static class V8WorkerInitListener {
    }
}
