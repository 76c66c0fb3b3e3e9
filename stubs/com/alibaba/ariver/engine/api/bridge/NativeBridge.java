// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.NativeBridge: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge;

public class NativeBridge {
    public Object sendToNative(com.alibaba.ariver.engine.api.bridge.model.NativeCallContext p0, Object p1) { return null; }
}
