// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_worker.v8worker.TRV8Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker;

public class TRV8Worker extends com.alibaba.ariver.engine.api.Worker {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TRV8Worker() {
        }
    public TRV8Worker(com.alibaba.ariver.app.api.App p0, String p1, Object p2, Object p3, Object p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public boolean isPreload() { return false; }
    public void setRenderReady() {}
    public android.os.Handler getWorkerHandler() { return null; }
    public void setWorkerId(String p0) {}
    public void AlipayJSBridgeReady() {}
    public void setStartupParams(android.os.Bundle p0) {}
    public void tryToInjectStartupParamsAndPushWorker() {}
    public Object onInitFinished(com.alibaba.triver.triver_worker.v8worker.TRV8Worker p0) { return null; }
    public void setPreload(boolean p0) {}
    public Object onInitFinished() { return null; }
    /** Told when the worker has started (in either form); the engine is not here, so it is never told. */
    public static class V8WorkerInitListener {
        public void onInitFinished() {}
        public void onInitFinished(com.alibaba.triver.triver_worker.v8worker.TRV8Worker worker) {}
    }
}
