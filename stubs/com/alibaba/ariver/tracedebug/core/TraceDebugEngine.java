// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tracedebug.core.TraceDebugEngine: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.core;

public class TraceDebugEngine {
    public void uninstall(com.alibaba.ariver.app.api.App p0) {}
    public boolean isActive() { return false; }
    public void initialTraceDebug(com.alibaba.ariver.app.api.Page p0, long p1) {}
    public Object getReporter() { return null; }
    public Object install(com.alibaba.ariver.app.api.App p0, android.os.Bundle p1) { return null; }
    public Object init(com.alibaba.ariver.app.api.Page p0) { return null; }
    public Object isConnected() { return null; }
    public Object forceSetWebSocketAddr(String p0) { return null; }
}
