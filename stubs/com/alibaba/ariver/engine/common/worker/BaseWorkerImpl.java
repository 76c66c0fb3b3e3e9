// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.common.worker.BaseWorkerImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.common.worker;

public class BaseWorkerImpl extends com.alibaba.ariver.engine.api.Worker {
    /** The startup params and worker id the engine hands the worker; kept as set. */
    protected android.os.Bundle mStartupParams;
    protected String mWorkerId;
    @Override
    public void setStartupParams(android.os.Bundle p0) { mStartupParams = p0; }
    @Override
    public void setWorkerId(String p0) { mWorkerId = p0; }
    protected Object getLogTag() { return null; }
    public void setAppxVersionInWorker(String p0) {}
    public void onAlipayJSBridgeReady() {}
    public void tryToInjectStartupParamsAndPushWorker() {}
    public void setWorkerReady() {}
    public void destroy() {}
    public void sendMessageToWorker(String p0, String p1, String p2, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p3) {}
    public void sendPushCallBack(String p0, String p1, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p2) {}
    public void postMessage(String p0, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p1) {}
    public static class RenderReadyListener {
        public void onRenderReady() {}
    }
}
