// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.RenderBridge: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge;

public class RenderBridge {
    public Object sendToRender(com.alibaba.ariver.engine.api.bridge.model.RenderCallContext p0, Object p1) { return null; }
}
