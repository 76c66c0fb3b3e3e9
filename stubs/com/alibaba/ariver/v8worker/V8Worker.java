// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.v8worker.V8Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.v8worker;

public class V8Worker {
    public Object mBeginWaitH5Page;
    public Object mEndWaitH5Page;
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public V8Worker() {
        }
    public V8Worker(com.alibaba.ariver.app.api.App p0, String p1, Object p2, android.os.HandlerThread p3, Object p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public String getUserAgent() { return null; }
    public void onAlipayJSBridgeReady() {}
    protected void beforeAppXExecute() {}
    public com.alibaba.jsi.standard.JSContext getAppxJSContext() { return null; }
    public void doExecuteScript(String p0, String p1, com.alibaba.jsi.standard.JSContext p2) {}
    public Object createJsApiHandler() { return null; }
    public Object createImportScriptCallback(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.v8worker.V8Worker p1) { return null; }
    public void setApp(com.alibaba.ariver.app.api.App p0) {}
    public Object getJsApiHandler() { return null; }
    public Object getImportScriptsCallback() { return null; }
    public String getWorkerId() { return null; }
    public void setWorkerId(String p0) {}
    public com.alibaba.jsi.standard.JSContext getBizJSContext() { return null; }
    public void doImportScripts(String p0, com.alibaba.jsi.standard.JSContext p1) {}
    public String getLogTag() { return null; }
    public boolean isRenderReady() { return false; }
    public Object getStartupParams() { return null; }
    public void markWorkerPostMsg() {}
    public void sendMessageToWorker(Object p0, Object p1, String p2) {}
    public boolean isDestroyed() { return false; }
    public Object getPerfLogData() { return null; }
    public void executeScript(Object p0, String p1, Object p2) {}
    public void executeScript(String p0, Object p1, Object p2) {}
    public Object registerRenderReadyListener(Object p0) { return null; }
}
