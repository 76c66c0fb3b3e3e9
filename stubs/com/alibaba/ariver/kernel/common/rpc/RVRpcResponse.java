// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcResponse {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public RVRpcResponse() {
        }
    public RVRpcResponse(Object p0, String p1, String p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    public Object getResponse() { return null; }
    public String getHeaders() { return null; }
}
