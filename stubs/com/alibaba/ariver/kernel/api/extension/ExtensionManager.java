// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.ExtensionManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionManager {
    public boolean getBridgeDSLs() { return false; }
    public void registerExtensionByPoint(com.alibaba.ariver.app.api.App p0, Class p1, Object p2) {}
}
