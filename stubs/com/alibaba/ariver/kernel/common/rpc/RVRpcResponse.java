// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcResponse {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public RVRpcResponse() {
        }
    /** The response headers (the first thing given) and the response itself (the second), as RpcProxyImpl makes it. */
    public RVRpcResponse(java.util.Map<String, String> headers, String response, String p2) {
            this.args = new Object[]{headers, response, p2};
        }
    public Object getResponse() { return args.length > 1 ? args[1] : null; }
    @SuppressWarnings("unchecked")
    public java.util.Map<String, String> getHeaders() { return args.length > 0 && args[0] instanceof java.util.Map ? (java.util.Map<String, String>) args[0] : null; }
}
