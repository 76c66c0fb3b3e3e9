// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.point.WorkerPreloadPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.point;

public class WorkerPreloadPoint {
    public void onWorkerPreloaded(com.alibaba.ariver.app.api.App p0, com.alibaba.triver.triver_worker.v8worker.TRV8Worker p1) {}
}
