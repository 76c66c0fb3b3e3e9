// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.common.worker.BaseWorkerImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.common.worker;

public class BaseWorkerImpl {
    public Object mStartupParams;
    public Object mWorkerId;
    public Object getLogTag() { return null; }
    public void setAppxVersionInWorker(String p0) {}
    public Object onAlipayJSBridgeReady() { return null; }
    public Object tryToInjectStartupParamsAndPushWorker() { return null; }
    public void setWorkerReady() {}
    public Object destroy() { return null; }
    public Object sendMessageToWorker(String p0, String p1, String p2, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p3) { return null; }
    public void sendPushCallBack(String p0, String p1, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p2) {}
    public Object postMessage(String p0, com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback p1) { return null; }
    public static class RenderReadyListener {
        public Object onRenderReady() { return null; }
    }
}
