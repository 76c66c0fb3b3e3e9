// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension.bridge;

public class BridgeDSL {
    public BridgeDSL() {
        }
    public BridgeDSL(String p0, String p1, String p2, String p3) {
        }
    public com.alibaba.ariver.app.api.Page toJSONString() { return null; }
}
