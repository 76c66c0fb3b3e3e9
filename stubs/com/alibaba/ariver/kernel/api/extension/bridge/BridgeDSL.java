// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension.bridge;

public class BridgeDSL {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BridgeDSL() {
        }
    public BridgeDSL(String p0, String p1, String p2, String p3) {
            this.args = new Object[]{p0, p1, p2, p3};
        }
    public Object toJSONString() { return null; }
}
