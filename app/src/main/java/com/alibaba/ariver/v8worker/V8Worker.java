// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.v8worker.V8Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). It lies in src/main/java because its members name the tree's JsApiHandler.
package com.alibaba.ariver.v8worker;

public class V8Worker extends com.alibaba.ariver.engine.api.Worker {
    /** When the first API call began to wait for the H5 page, and when that wait ended (0: not yet). */
    public long mBeginWaitH5Page;
    public long mEndWaitH5Page;
    /** The listeners waiting for the render to be ready (it never is here: no engine). */
    private final java.util.List<com.alibaba.ariver.engine.common.worker.BaseWorkerImpl.RenderReadyListener> renderReadyListeners = new java.util.ArrayList<>();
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
    /** The JS API handler and import callback of the worker; none is made here (no engine runs the worker). */
    private JsApiHandler jsApiHandler;
    private ImportScriptsCallback importScriptsCallback;
    public JsApiHandler createJsApiHandler() { return null; }
    public ImportScriptsCallback createImportScriptCallback(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.v8worker.V8Worker p1) { return null; }
    public void setApp(com.alibaba.ariver.app.api.App p0) {}
    /** The plugin models of the app the worker is bound to (kept; no engine loads them). */
    private java.util.List pluginModelList;
    public void setPluginModelList(java.util.List p0) { pluginModelList = p0; }
    public void registerExtensionPoint() {}
    public JsApiHandler getJsApiHandler() { return jsApiHandler; }
    public ImportScriptsCallback getImportScriptsCallback() { return importScriptsCallback; }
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
    public void destroy() {}
    public java.util.Map<String, String> getPerfLogData() { return null; }
    public void executeScript(String p0, String p1, com.alibaba.jsi.standard.JSContext p2) {}
    public void registerRenderReadyListener(com.alibaba.ariver.engine.common.worker.BaseWorkerImpl.RenderReadyListener p0) { renderReadyListeners.add(p0); }
}
