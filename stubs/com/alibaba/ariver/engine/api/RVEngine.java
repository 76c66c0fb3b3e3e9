// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.RVEngine: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api;

public class RVEngine {
    public com.alibaba.ariver.engine.api.bridge.EngineRouter getEngineRouter() { return null; }
    public boolean isDestroyed() { return false; }
    public com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge() { return null; }
    public com.alibaba.ariver.engine.api.Render getTopRender() { return null; }
}
