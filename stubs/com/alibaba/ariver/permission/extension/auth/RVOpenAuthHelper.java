// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.extension.auth.RVOpenAuthHelper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.extension.auth;

public class RVOpenAuthHelper {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public RVOpenAuthHelper() {
        }
    public RVOpenAuthHelper(Object p0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p1, String p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    public Object getAuthContentOrAutoAuth(String p0, com.alibaba.ariver.app.api.Page p1, String p2, String p3, Object p4, String p5, Object p6, boolean p7, Object p8, android.os.Bundle p9) { return null; }
}
