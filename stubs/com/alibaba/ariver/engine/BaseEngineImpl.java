// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.BaseEngineImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine;

public class BaseEngineImpl extends com.alibaba.ariver.engine.api.RVEngine {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BaseEngineImpl() {
        }
    public BaseEngineImpl(String p0, com.alibaba.ariver.kernel.api.node.Node p1) {
            this.args = new Object[]{p0, p1};
        }
    public Object getInstanceId() { return null; }
    private com.alibaba.ariver.engine.api.bridge.NativeBridge nativeBridge;
    /** The bridge the engine's JS API calls go through; getBridge hands it back. */
    public void setNativeBridge(com.alibaba.ariver.engine.api.bridge.NativeBridge bridge) { this.nativeBridge = bridge; }
    @Override
    public com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge() { return nativeBridge; }
    public boolean isReady() { return false; }
    public void init(com.alibaba.ariver.engine.api.bridge.model.InitParams p0, com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback p1) {}
    public void setup(android.os.Bundle p0, android.os.Bundle p1, com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback p2) {}
    public Object createRender(android.app.Activity p0, com.alibaba.ariver.kernel.api.node.Node p1, com.alibaba.ariver.engine.api.bridge.model.CreateParams p2) { return null; }
    public Object createWorker(android.content.Context p0, com.alibaba.ariver.kernel.api.node.Node p1, String p2, String p3) { return null; }
    protected void onDestroy() {}
}
