// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.EngineRouter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge;

public class EngineRouter {
    public com.alibaba.ariver.engine.api.Render getRenderById(String p0) { return null; }
    /** The worker of that id; no engine runs workers here. */
    public com.alibaba.ariver.engine.api.Worker getWorkerById(String p0) { return null; }
}
