// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api;

public class Worker {
    public void destroy() {}
    public void setStartupParams(android.os.Bundle p0) {}
    public void setWorkerId(String p0) {}
    public void setRenderReady() {}
    public void tryToInjectStartupParamsAndPushWorker() {}
    /** The handler of the worker's thread; no engine runs a worker here, so none. */
    public android.os.Handler getWorkerHandler() { return null; }
}
