// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.common.bridge;

public class BaseRenderBridgeImpl extends com.alibaba.ariver.engine.api.bridge.RenderBridge {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BaseRenderBridgeImpl() {
        }
    public BaseRenderBridgeImpl(com.alibaba.ariver.kernel.api.node.Node p0) {
            this.args = new Object[]{p0};
        }
    public void executeSendToRender(com.alibaba.ariver.engine.api.bridge.model.RenderCallContext p0, com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback p1) {}
}
